// Stand-in for MagicIndicator (com.github.hackware1993:MagicIndicator, not served by any registry):
// a tab title that tells where its text lies.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IMeasurablePagerTitleView extends IPagerTitleView {
    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
