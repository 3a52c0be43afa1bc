/*
 * Turns a message into an immutable byte string. toByteString sizes a byte array with computeSize,
 * has writeTo fill it through a CodedOutputStream, then wraps the filled bytes.
 */
package com.google.android.gms.internal.cast;

import java.io.IOException;

import unnamed.ByteString;
import unnamed.MessageLiteBuilder;
import unnamed.CodedOutputStream;
import unnamed.Schema;
import unnamed.MessageLite;

public abstract class BaseMessage<MessageType extends BaseMessage<MessageType, BuilderType>, BuilderType extends MessageLiteBuilder<MessageType, BuilderType>> implements MessageLite {
    protected int serializedSize = 0;

    public int sizeWith(Schema schema) {
        throw null;
    }

    @Override
    public final ByteString toByteString() {
        try {
            int computeSize = computeSize();
            ByteString byteString = ByteString.EMPTY;
            // The array is exactly computeSize bytes long, so computeSize and writeTo must agree
            // on the byte count for the write to fit.
            byte[] bytes = new byte[computeSize];
            CodedOutputStream output = CodedOutputStream.newInstance(bytes, 0, computeSize);
            writeTo(output);
            output.finish();
            return new LiteralByteString(bytes);
        } catch (IOException e) {
            String name = getClass().getName();
            throw new RuntimeException("Serializing " + name + " to a ByteString threw an IOException (should never happen).", e);
        }
    }
}
