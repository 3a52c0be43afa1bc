/*
 * Holds a protocol record with a one-byte payload; create picks it when the parsed descriptor has
 * size 1 and builds a LongRecord otherwise. writeTo emits the base record, then a marker byte 1
 * and the value.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public class ByteRecord extends ProtocolRecord {
   public int value;

   public ByteRecord(long id, long offset, int value) {
      super(id, offset, 32, new Padding(4));
      this.value = value;
   }

   // A single-byte payload becomes a ByteRecord, anything else a LongRecord.
   public static ProtocolRecord create(long id, long offset, ProtocolRecord.ParseArgs args) {
      return args.descriptor.size() != 1 ? new LongRecord(id, offset, args) : new ByteRecord(id, offset, args.data[0]);
   }

   @Override
   public int getType() {
      return 4;
   }

   @Override
   public void writeTo(OutputStream stream) throws IOException {
      super.writeTo(stream);
      // OutputStream.write(int) keeps only the low eight bits, so the value goes out as a single
      // byte.
      stream.write(1);
      stream.write(this.value);
   }

   @Override
   public int compareTo(RecordIdentity other) {
      long ownId = this.id;
      long otherId = other.getId();
      int result = -1;
      if(ownId != otherId) {
         if(this.id >= other.getId()) {
            result = 1;
         }

         return result;
      } else if(this.descriptor.size() != other.getSize()) {
         if(this.descriptor.size() < other.getSize()) {
            result = 1;
         }

         return result;
      } else if(!(other instanceof ByteRecord)) {
         return 1;
      } else {
         ByteRecord record = (ByteRecord)other;
         if(this.value != record.value) {
            if(this.value >= record.value) {
               result = 1;
            }

            return result;
         } else {
            return 0;
         }
      }
   }
}
