package com.melrivel.common.event;

/**
 * The blacklist changed; subscribers reload it. Posted with the tag "BlackListChangeEvent".
 */
public class BlackListChangeEvent {
}
