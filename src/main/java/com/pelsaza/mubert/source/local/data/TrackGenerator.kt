/*
 * Turns the note-on events of a MIDI file into an ffmpeg command line that mixes one sample file
 * per note. listTracks is keyed by note value. updateTempo must run before the notes, because mpqn
 * and resolution stay -1 until then and the tick-to-millisecond conversion uses them. Each
 * parseNoteOn call appends a label to tracksSequence and adds a Delay for repeats; generateCommand
 * then writes the inputs, the delay filters and an amix of every label.
 */
package com.pelsaza.mubert.source.local.data

import androidx.annotation.Keep
import android.util.SparseArray

import timber.log.Timber
import com.leff.midi.event.NoteOff
import com.leff.midi.event.NoteOn
import com.leff.midi.util.MidiUtil

@Keep
data class TrackGenerator(var listTracks: SparseArray<Track> = SparseArray()) {

  /**
   * If bit 1 of mask is set the given tracks are ignored and an empty array is used; otherwise
   * listTracks must not be null, or the !! throws.
   */
  constructor(listTracks: SparseArray<Track>?, mask: Int, marker: Any?) : this(if (mask and 1 != 0) SparseArray() else listTracks!!)

  val tracksSequence = mutableListOf<String>()
  var mpqn = -1
  var resolution = -1

  companion object {
    /**
     * Track ids 0 to 11 map to a to l; any other id gives an empty prefix in delay names.
     */
    val mapLetters = mapOf(Pair(0, "a"),
                           Pair(1, "b"),
                           Pair(2, "c"),
                           Pair(3, "d"),
                           Pair(4, "e"),
                           Pair(5, "f"),
                           Pair(6, "g"),
                           Pair(7, "h"),
                           Pair(8, "i"),
                           Pair(9, "j"),
                           Pair(10, "k"),
                           Pair(11, "l")
    )
  }

  private fun generateADelay(it: Delay,
                             id: Int): String {
    // adelay takes milliseconds per channel separated by |, so Delay c3 with value 1500 on track 2
    // gives [2]adelay=1500|1500[c3];
    return "[$id]adelay=${it.value}|${it.value}[${it.name}];"
  }

  private fun generateAmix(): String {
    val f = StringBuilder()
    tracksSequence.forEach {
      f.append(it)
    }
    // With labels [0][1][a2] this appends amix=3,volume=3,dynaudnorm after them.
    f.append("amix=${tracksSequence.size},volume=${tracksSequence.size},dynaudnorm ")
    Timber.d("amix - $f")
    return f.toString()
  }

  fun generateCommand(resultFilePath: String): String {
    val pairs = mutableListOf<Pair<Int, String>>()
    val inputs = StringBuilder()
    val settings = StringBuilder().apply { append("-filter_complex ") }
    // The SparseArray is walked by index and read back by key, covering every stored track.
    for (index in 0 until listTracks.size()) {
      val track = listTracks[listTracks.keyAt(index)]
      track?.let {
        pairs.add(Pair(it.id, it.path))
        it.delays.forEach {
          settings.append(generateADelay(it,
                                         track.id))
        }
      }
    }
    // Inputs are written in id order because the filter labels use the id as the input index, so
    // ids must match their position counting from 0.
    pairs.sortedBy { it.first }.forEach {
      Timber.d("Input: id: ${it.first} path: ${it.second}")
      inputs.append("-i ${it.second} ")
    }
    return inputs
        .append(settings)
        .append(generateAmix())
        .append("-ac 2 -codec:a aac -b:a 320k ")
        .append(resultFilePath)
        .toString()
  }

  fun parseNoteOn(noteOn: NoteOn) {
    val track = listTracks[noteOn.noteValue]
    if (track != null) {
      track.repeatCount++
      if (track.repeatCount > 1) {
        val delay = Delay("${mapLetters[track.id] ?: ""}${track.repeatCount}",
                          MidiUtil.ticksToMs(noteOn.tick,
                                                              mpqn,
                                                              resolution))
        track.delays.add(delay)
        tracksSequence.add("[${delay.name}]")
      } else {
        tracksSequence.add("[${track.id}]")
      }
      Timber.d(
        "Note on: ${noteOn.noteValue} tick: ${noteOn.tick} seconds: ${MidiUtil.ticksToMs(noteOn.tick,
                                                                                                mpqn, resolution)} " +
            "RepeatCount: ${track.repeatCount} SamplesOrder: ${tracksSequence.size}")
    } else {
      Timber.e("Error. File for this note doesn't exist")
    }
  }

  fun parseNoteOff(it: NoteOff){
    Timber.d("Note off: ${it.noteValue} tick: ${it.tick} seconds: ${MidiUtil.ticksToMs(it.tick, mpqn, resolution)}")
  }

  fun updateTempo(mpqn: Int, resolution: Int) {
    this.mpqn = mpqn
    this.resolution = resolution
  }

  @Keep
  data class Delay(val name: String,
                   val value: Long)

  @Keep
  data class Track(val id: Int, val note: Int, val path: String) {
    val delays = mutableListOf<Delay>()
    var repeatCount = 0
  }
}
