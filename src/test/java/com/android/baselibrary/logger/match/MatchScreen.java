package com.android.baselibrary.logger.match;

/** Stands for a video room class of a match package. */
public class MatchScreen {
}
