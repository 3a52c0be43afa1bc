/*
 * Builds FFmpeg argument strings that turn a background video, GIF or still image plus an audio
 * track into an MP4, and runs the preparation passes through mobile-ffmpeg. A caller sets the
 * folder, input paths and input type, calls initWatermark when watermarks or an author caption are
 * drawn, then prepareInputs, and finally runs the string from getCommand. prepareInputs reads the
 * audio info, then re-encodes the background into a temp file under parentFolderPath and swaps
 * inputVideoFile and inputVideoInfo to it. getCommand then muxes that prepared file with the audio
 * into Mubert.mp4.
 */
package com.pelsaza.mubert.source.local.data

import android.content.Context
import androidx.annotation.Keep

import com.pelsaza.mubert.MubertApp

import java.io.File
import java.io.IOException

import org.apache.commons.io.FilenameUtils
import timber.log.Timber
import com.arthenica.mobileffmpeg.FFmpeg
import com.arthenica.mobileffmpeg.MediaInformation
import com.arthenica.mobileffmpeg.StreamInformation
import org.apache.commons.io.FileUtils

@Keep
data class VideoGenerator(
    var inputVideoFile: File? = null,
    private var isPremium: Boolean = false,
    var isVideoLocal: Boolean
) {

    /**
     * Picked by getVideoType from inputVideoType; VIDEO and GIF take the same preparation and mux
     * path.
     */
    @Keep
    enum class VideoInputsType {
        VIDEO, GIF, IMAGE
    }

    var bgAuthor: String? = null
    private var font: File? = null
    var inputAudioFilePath: String? = null
    private var inputAudioInfo: MediaInformation? = null
    var inputVideoInfo: MediaInformation? = null
    private var waterMarkImg: File? = null
    private var waterMarkTxt: File? = null

    /**
     * Temp, watermark, font and output files are all created under this folder, so it must be set
     * before initWatermark and prepareInputs.
     */
    var parentFolderPath = ""
    /**
     * Matched by substring, e.g. "image/gif" gives GIF, "image/png" gives IMAGE, and an empty
     * value counts as VIDEO.
     */
    var inputVideoType = ""
    /**
     * Target frame of 750x1334, used for scaling, cropping, padding and the text watermark width.
     */
    private var outputVideoWidth = 750
    private var outputVideoHeight = 1334
    private var videoCodec = "-vcodec libx264 -preset ultrafast"
    private val audioCodec = "-acodec copy"

    /**
     * The prepared input is already H.264 from prepareGif, so the video is stream-copied; getLoop
     * repeats it to cover the audio and -shortest trims the result to the shorter stream.
     */
    private fun concatAudioGifCommand(): String {
        val command = StringBuilder()
        command.append("-y${getLoop()} ${getInputsImage()} ")
        command.append("-map 0:v:0 -vcodec copy -map 1:a:0 $audioCodec ")
        command.append("-movflags faststart ")
        command.append("-shortest ")
        command.append("${getOutputVideoPath()}")
        Timber.d(command.toString())
        return command.toString()
    }

    /**
     * A still image is looped at 10 fps and re-encoded with videoCodec, and -shortest ends the
     * output when the audio ends.
     */
    private fun concatAudioImageCommand(): String {
        val command = "-y${getLoop()} -framerate 10 ${getInputsImage()} -r 10 ${getMapAudioVideo()} " +
                "-shortest ${getOutputVideoPath()}"
        Timber.d(command)
        return command
    }

    /**
     * With no audio path, inputAudioInfo stays as it was, and a null value makes the duration
     * checks treat audio as 0.
     */
    private fun getInputAudioInfo() {
        inputAudioFilePath?.let {
            inputAudioInfo = FFmpeg.getMediaInformation(it)
        }
    }

    /**
     * Returns true only when the preparation pass succeeded; any exception, including a missing
     * watermark or font file, is logged and gives false.
     */
    private fun getInputVideoInfo(): Boolean {
        try {
            inputVideoFile?.let {
                inputVideoInfo = FFmpeg.getMediaInformation(it.path)
                inputVideoInfo?.let { videoInfo ->
                    val streamInfo: StreamInformation? = videoInfo.streams?.let {
                        // The first stream is taken as the picture stream; no streams leaves
                        // streamInfo null and the method returns false.
                        return@let if (it.isNotEmpty()) it[0] else null
                    }
                    streamInfo?.let { stream ->
                        when (getVideoType()) {
                            VideoInputsType.VIDEO -> {
                                return prepareGif(stream)
                            }
                            VideoInputsType.IMAGE -> {
                                return prepareImage(stream)
                            }
                            VideoInputsType.GIF -> {
                                return prepareGif(stream)
                            }
                        }
                    }
                    return false
                }
            }
            // Without an input file or its info there is nothing to make the video of
            return false
        } catch (e: Exception) {
            Timber.e(e.message)
            return false
        }
    }

    private fun getInputsImage(): String {
        return "-i $inputVideoFile -i $inputAudioFilePath"
    }

    /**
     * -stream_loop N plays the input N extra times. Example: audio 95000 ms and video 30000 ms
     * give 95000/30000 = 3, so four plays of 120 s cover the audio and -shortest cuts the rest.
     */
    private fun getLoop(): String {
        when (getVideoType()) {
            VideoInputsType.VIDEO -> {
                val audioDuration: Long = inputAudioInfo?.duration ?: 0
                val videoDuration: Long = inputVideoInfo?.duration ?: 0
                if (audioDuration > videoDuration) {
                    return " -stream_loop ${audioDuration / videoDuration}"
                }
                return ""
            }
            VideoInputsType.IMAGE -> {
                return " -loop 1"
            }
            VideoInputsType.GIF -> {
                val audioDuration: Long = inputAudioInfo?.duration ?: 0
                val videoDuration: Long = inputVideoInfo?.duration ?: 0
                if (audioDuration > videoDuration) {
                    return " -stream_loop ${audioDuration / videoDuration}"
                }
                return ""
            }
            else -> {
                return ""
            }
        }
    }

    /**
     * Takes the first video stream of input 0 and the first audio stream of input 1.
     */
    private fun getMapAudioVideo(): String {
        return "-map 0:v:0 $videoCodec -map 1:a:0 $audioCodec"
    }

    /**
     * Base path with no extension; callers append "_s.ext", ".mp4" or ".ext".
     */
    private fun getTempFilePath(): String {
        return "$parentFolderPath/temp"
    }

    private fun getVideoType(): VideoInputsType {
        return when {
            // The "video" test runs first, so a type containing both words counts as VIDEO.
            inputVideoType.contains("video") || inputVideoType.isEmpty() -> VideoInputsType.VIDEO
            inputVideoType.contains("gif") -> VideoInputsType.GIF
            else -> VideoInputsType.IMAGE
        }
    }

    private fun isVideoLonger(): Boolean {
        val audioDuration: Long = inputAudioInfo?.duration ?: 0
        val videoDuration: Long = inputVideoInfo?.duration ?: 0
        return videoDuration > audioDuration
    }

    /**
     * True when either side is over the target, e.g. 1920x1080 against 750x1334.
     */
    private fun needToScaleInput(streamInfo: StreamInformation): Boolean {
        return streamInfo.width > outputVideoWidth || streamInfo.height > outputVideoHeight
    }

    /**
     * If the background outlasts the audio, it is first cut to the audio length by stream copy
     * (95000 ms gives -t 95.0) into temp_s. The graph then fits it to 750x1334, adds watermarks
     * and the author caption as needed, and encodes temp.mp4.
     */
    private fun prepareGif(stream: StreamInformation): Boolean {
        val ext = FilenameUtils.getExtension(inputVideoFile?.path)
        val hasAuthor = !bgAuthor.isNullOrEmpty()
        if (isVideoLonger()) {
            val secCommand = "-y -t ${inputAudioInfo?.duration?.div(1000f)} " +
                    "-i ${inputVideoFile?.path} -c:v copy ${getTempFilePath()}_s.$ext"
            val res = FFmpeg.execute(secCommand)
            if (res != 0) {
                return false
            }
        }
        val command = StringBuilder()
        command.append("-y ")
        // Same answer as the first check, since neither duration has changed in between.
        if (isVideoLonger())
            command.append("-i ${getTempFilePath()}_s.$ext ")
        else
            command.append("-i ${inputVideoFile?.path} ")
        // Watermark images become inputs 1 and 2 and need initWatermark to have run first.
        if (!isPremium && !isVideoLocal) {
            command.append("-i ${waterMarkImg!!.path} -i ${waterMarkTxt!!.path} ")
        }
        command.append("-filter_complex ")
        if (hasAuthor) {
            // escaped for drawtext (\ %), for its options (\ : ') and for the quotes in the graph (')
            val author = bgAuthor!!.replace("\\", "\\\\\\\\").replace("%", "\\\\%").replace(":", "\\:").replace("'", "\\'\\''")
            // alphamerge turns the black luma into zero alpha, so the square is transparent and
            // only the drawn text shows; rotate turns it a quarter turn and fills corners with
            // transparent black.
            command.append("color=black:420x420,split[text][alpha];")
            command.append(
                "[text][alpha]alphamerge,setsar=1,drawtext=fontfile=${font!!.path}:" +
                        "text='${author}':fontcolor=#a8a8a8:fontsize=34,rotate=-PI/2:c=black@0[txta];"
            )
        }
        command.append("[0:v]")
        // Large inputs shrink to fit and are padded with centred bars (1920x1080 to about
        // 750x422). Small ones scale up to cover and are cropped to exactly 750x1334, so pad
        // changes nothing, e.g. 640x480 goes to about 1779x1334 and is then cropped.
        if (needToScaleInput(stream))
            command.append("scale='min($outputVideoWidth,iw)':'min($outputVideoHeight,ih)':" +
                    "force_original_aspect_ratio=decrease,")
        else
            command.append("scale='$outputVideoWidth':'$outputVideoHeight':" +
                    "force_original_aspect_ratio=increase,crop='$outputVideoWidth':'$outputVideoHeight',")
        command.append(
            "pad=$outputVideoWidth:$outputVideoHeight:(ow-iw)/2:(oh-ih)/2"
        )
        // The [main] label is only added when overlays follow; otherwise ffmpeg maps the unlabeled
        // graph output by itself.
        if (!isPremium && !isVideoLocal) {
            command.append("[main];")
            command.append("[1:v]scale=99:99[wt1];")
            // The text watermark spans the full width and is 750/5.2, about 144 px, high.
            command.append("[2:v]scale=$outputVideoWidth:$outputVideoWidth/5.2[wt2];")
            command.append("[main]" +
                    "[wt1]overlay=x=((main_w-overlay_w)/2):y=50[ov1];")
            command.append("[ov1][wt2]overlay=x=((main_w-overlay_w)/2):y=(main_h-overlay_h)-25[ok]")
            if (hasAuthor) {
                // The color source never ends, so shortest=1 lets the background's end stop the
                // stream.
                command.append(";[ok][txta]overlay=x=25:y=((main_h-420)/2):shortest=1[okA]")
                command.append(" -map [okA]")
            } else
                command.append(" -map [ok]")
        } else {
            if (hasAuthor) {
                command.append("[main];")
                command.append("[main]" +
                        "[txta]overlay=x=25:y=((main_h-420)/2)" +
                        ":shortest=1[okA]")
                command.append(" -map [okA]")
            }
        }
        // Every preparation ends in temp.mp4, re-encoded with videoCodec, with faststart moving
        // the index to the front.
        command.append(" -movflags faststart -pix_fmt yuv420p $videoCodec ${getTempFilePath()}.mp4")
        Timber.i(command.toString())
        if (FFmpeg.execute(command.toString()) == 0) {
            // Later getLoop and getCommand read the prepared file and its duration, not the
            // original.
            inputVideoFile = File("${getTempFilePath()}.mp4")
            inputVideoInfo = FFmpeg.getMediaInformation(inputVideoFile?.path)
        } else {
            return false
        }
        return true
    }

    /**
     * Keeps the original extension, so ffmpeg picks an image encoder from it; small images are
     * only padded, never scaled up.
     */
    private fun prepareImage(stream: StreamInformation): Boolean {
        val ext = FilenameUtils.getExtension(inputVideoFile?.name)
        val command = StringBuilder()
        command.append("-y -i ${inputVideoFile?.path} ")
        command.append("-filter_complex ")
        command.append("[0:v]")
        if (needToScaleInput(stream))
            command.append("scale='min($outputVideoWidth,iw)':'min($outputVideoHeight,ih)':" +
                    "force_original_aspect_ratio=decrease,")
        command.append(
            "pad=$outputVideoWidth:$outputVideoHeight:(ow-iw)/2:(oh-ih)/2 "
        ).append("${getTempFilePath()}.$ext")
        Timber.i(command.toString())
        if (FFmpeg.execute(command.toString()) == 0) {
            inputVideoFile = File("${getTempFilePath()}.$ext")
            inputVideoInfo = FFmpeg.getMediaInformation(inputVideoFile?.path)
        } else {
            return false
        }
        return true
    }

    /**
     * Only builds the string; the caller runs it after a successful prepareInputs.
     */
    fun getCommand(): String {
        return when (getVideoType()) {
            VideoInputsType.VIDEO -> concatAudioGifCommand()
            VideoInputsType.IMAGE -> concatAudioImageCommand()
            VideoInputsType.GIF -> concatAudioGifCommand()
        }
    }

    fun getOutputVideoPath(): String {
        return "$parentFolderPath/Mubert.mp4"
    }

    /**
     * Copies two watermark PNGs and the font from assets into parentFolderPath. Files are created
     * once per instance but overwritten on each call, and any IOException gives false.
     */
    fun initWatermark(): Boolean {
        try {
            val wtT = MubertApp.context.assets.open("watermark_text.png")
            val wtI = MubertApp.context.assets.open("watermark_circle.png")
            val roboto = MubertApp.context.assets.open("roboto_regular.ttf")

            if (waterMarkTxt == null) {
                val wtTFile = File(parentFolderPath, "wtT.png")
                if (wtTFile.exists()) wtTFile.delete()
                wtTFile.createNewFile()
                waterMarkTxt = wtTFile
            }
            if (waterMarkImg == null) {
                val wtIFile = File(parentFolderPath, "wtI.png")
                if (wtIFile.exists()) wtIFile.delete()
                wtIFile.createNewFile()
                waterMarkImg = wtIFile
            }
            if (font == null) {
                val fontFile = File(parentFolderPath, "roboto_regular.ttf")
                if (fontFile.exists()) fontFile.delete()
                fontFile.createNewFile()
                font = fontFile
            }
            FileUtils.copyInputStreamToFile(wtT, waterMarkTxt!!)
            FileUtils.copyInputStreamToFile(wtI, waterMarkImg!!)
            FileUtils.copyInputStreamToFile(roboto, font!!)
        } catch (e: IOException) {
            Timber.e(e.message)
            return false
        }
        return true
    }

    /** VideoSequencer's call: the assets come from the app context. */
    fun initWatermark(context: Context): Boolean = initWatermark()

    /**
     * Audio info is read first because prepareGif uses the audio duration to decide on trimming.
     */
    fun prepareInputs(): Boolean {
        getInputAudioInfo()
        return getInputVideoInfo()
    }

}
