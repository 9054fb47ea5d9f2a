package com.android.baselibrary.logger.match;

/** Stands for an audio room class of a match package. */
public class LiveAudioScreen {
}
