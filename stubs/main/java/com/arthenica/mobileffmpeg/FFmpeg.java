// Stand-in for mobile-ffmpeg's com.arthenica.mobileffmpeg.FFmpeg (4.2: execute, getLastCommandOutput,
// getMediaInformation): runs Debian's ffmpeg / ffprobe binaries with the same arguments.
package com.arthenica.mobileffmpeg;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs ffmpeg and ffprobe as separate processes found on the PATH, where mobile-ffmpeg runs its
 * bundled native library inside the app's own process. execute passes each line of the merged
 * stdout and stderr to Config.onOutput and keeps the whole text for getLastCommandOutput.
 * getMediaInformation builds its result from ffprobe's JSON output.
 */
public class FFmpeg {
    private static volatile String lastCommandOutput = "";

    /** Runs ffmpeg with the command split at spaces (as mobile-ffmpeg 4.2 does); returns ffmpeg's exit code. */
    public static int execute(String command) {
        List<String> args = new ArrayList<>();
        args.add("ffmpeg");
        args.add("-hide_banner");
        args.add("-nostdin");
        for (String arg : command.split(" ")) if (!arg.isEmpty()) args.add(arg);
        StringBuilder output = new StringBuilder();
        try {
            Process process = new ProcessBuilder(args).redirectErrorStream(true).start();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = reader.readLine()) != null; ) {
                    output.append(line).append('\n');
                    Config.onOutput(line);
                }
            }
            return process.waitFor();
        } catch (IOException e) {
            output.append(e);
            return 1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return 255;
        } finally {
            lastCommandOutput = output.toString();
        }
    }

    public static String getLastCommandOutput() {
        return lastCommandOutput;
    }

    /** ffprobe's format and streams of the file, or null when ffprobe cannot read it. */
    public static MediaInformation getMediaInformation(String path) {
        try {
            Process process = new ProcessBuilder(Arrays.asList("ffprobe", "-v", "quiet", "-print_format", "json",
                    "-show_format", "-show_streams", path)).redirectErrorStream(true).start();
            String json;
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                StringBuilder text = new StringBuilder();
                for (String line; (line = reader.readLine()) != null; ) text.append(line).append('\n');
                json = text.toString();
            }
            if (process.waitFor() != 0) return null;
            JsonObject root = JsonParser.parseString(json).getAsJsonObject();
            JsonObject format = root.has("format") ? root.getAsJsonObject("format") : new JsonObject();
            Long duration = format.has("duration") ? Math.round(format.get("duration").getAsDouble() * 1000) : null;
            List<StreamInformation> streams = new ArrayList<>();
            if (root.has("streams")) {
                for (JsonElement s : root.getAsJsonArray("streams")) {
                    JsonObject stream = s.getAsJsonObject();
                    streams.add(new StreamInformation(stream.has("width") ? stream.get("width").getAsLong() : 0L,
                            stream.has("height") ? stream.get("height").getAsLong() : 0L));
                }
            }
            return new MediaInformation(duration, streams);
        } catch (IOException | RuntimeException e) {
            return null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }
}
