package com.privetia.app

import android.media.AudioTrack
import android.os.SystemClock
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAudioTrack

/**
 * The host's audio output playing in time: the playback head moves with the clock while the track
 * plays (Robolectric's own takes every written frame as played at once, so a player's position
 * jumps to the end).
 */
@Implements(AudioTrack::class)
class RealTimeAudioTrack : ShadowAudioTrack() {
    @RealObject
    private lateinit var track: AudioTrack
    private var played = 0L
    private var since = -1L

    private fun clockFrames() = played + if (since < 0) 0 else (SystemClock.uptimeMillis() - since) * track.sampleRate / 1000

    @Implementation
    override fun getPlaybackHeadPosition(): Int = minOf(super.getPlaybackHeadPosition().toLong(), clockFrames()).toInt()

    @Implementation
    override fun play() {
        super.play()
        if (since < 0) since = SystemClock.uptimeMillis()
    }

    @Implementation
    protected fun pause() {
        played = getPlaybackHeadPosition().toLong()
        since = -1
        Shadow.directlyOn<Any, AudioTrack>(track, AudioTrack::class.java, "pause")
    }

    @Implementation
    override fun flush() {
        super.flush()
        played = 0
        if (since >= 0) since = SystemClock.uptimeMillis()
    }
}
