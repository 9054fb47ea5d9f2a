// Stand-in for SVGAPlayer-Android (com.github.yyued:SVGAPlayer-Android, not served by any registry; a renderer):
// a parsed animation; the stand-in parses nothing, so it holds no frames.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {

    SVGAVideoEntity() {
    }
}
