// Stand-in for the Agora RTC SDK (not served by any registry): a custom video renderer.
package io.agora.rtc.mediaio;

public interface IVideoSink {
}
