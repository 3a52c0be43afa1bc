// Stand-in for android-midi-lib's com.leff.midi.MidiFile (not served): reads a standard MIDI file (constructor), its
// resolution (ticks per quarter note) and tracks, and writes it to a file.
package com.leff.midi;

import com.leff.midi.event.MidiEvent;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MidiFile {
    private final int type;
    private final int resolution;
    private final List<MidiTrack> tracks = new ArrayList<>();

    public MidiFile(InputStream input) throws IOException {
        DataInputStream in = new DataInputStream(input);
        if (in.readInt() != 0x4D546864 || in.readInt() != 6) throw new IOException("Not a MIDI file");
        type = in.readUnsignedShort();
        int count = in.readUnsignedShort();
        resolution = in.readUnsignedShort();
        for (int t = 0; t < count; t++) {
            if (in.readInt() != 0x4D54726B) throw new IOException("Bad MIDI track");
            byte[] chunk = new byte[in.readInt()];
            in.readFully(chunk);
            tracks.add(readTrack(chunk));
        }
    }

    private static MidiTrack readTrack(byte[] chunk) throws IOException {
        MidiTrack track = new MidiTrack();
        int[] pos = {0};
        long tick = 0;
        int running = 0;
        while (pos[0] < chunk.length) {
            tick += readVarLength(chunk, pos);
            int status = chunk[pos[0]] & 0xFF;
            if (status < 0x80) {
                status = running;
            } else {
                pos[0]++;
            }
            int start = pos[0];
            if (status == 0xFF) {
                pos[0]++;
                int length = (int) readVarLength(chunk, pos);
                pos[0] += length;
            } else if (status == 0xF0 || status == 0xF7) {
                int length = (int) readVarLength(chunk, pos);
                pos[0] += length;
            } else {
                running = status;
                int kind = status & 0xF0;
                pos[0] += kind == 0xC0 || kind == 0xD0 ? 1 : 2;
            }
            if (pos[0] > chunk.length) throw new IOException("Truncated MIDI track");
            // The event keeps its status byte even when it was read under running status, so
            // writeToFile always writes it out, whereas android-midi-lib leaves out a repeated
            // channel status byte.
            byte[] data = new byte[pos[0] - start + 1];
            data[0] = (byte) status;
            System.arraycopy(chunk, start, data, 1, pos[0] - start);
            // Only tempo, note-on and note-off events get their own classes here, whereas
            // android-midi-lib also gives other channel and meta events their own classes, such as
            // Controller or EndOfTrack.
            track.events.add(MidiEvent.of(tick, data));
        }
        return track;
    }

    private static long readVarLength(byte[] chunk, int[] pos) {
        long value = 0;
        int b;
        do {
            b = chunk[pos[0]++] & 0xFF;
            value = (value << 7) | (b & 0x7F);
        } while ((b & 0x80) != 0 && pos[0] < chunk.length);
        return value;
    }

    public int getResolution() {
        return resolution;
    }

    public List<MidiTrack> getTracks() {
        return tracks;
    }

    public void writeToFile(File file) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeInt(0x4D546864);
            out.writeInt(6);
            out.writeShort(type);
            out.writeShort(tracks.size());
            out.writeShort(resolution);
            for (MidiTrack track : tracks) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                long last = 0;
                for (MidiEvent event : track.events) {
                    writeVarLength(bytes, event.getTick() - last);
                    last = event.getTick();
                    bytes.write(event.getData());
                }
                out.writeInt(0x4D54726B);
                out.writeInt(bytes.size());
                bytes.writeTo(out);
            }
        }
    }

    private static void writeVarLength(ByteArrayOutputStream out, long value) {
        byte[] buffer = new byte[5];
        int i = buffer.length;
        buffer[--i] = (byte) (value & 0x7F);
        while ((value >>= 7) > 0) buffer[--i] = (byte) ((value & 0x7F) | 0x80);
        out.write(buffer, i, buffer.length - i);
    }
}
