package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * Stand-in for MagicIndicator's tab title (not served by any registry): a view told when its tab
 * is selected or not.
 */
public interface IPagerTitleView {

    /**
     * In the library these take the index and the tab count, and onEnter and onLeave are added.
     */
    void onSelected();

    void onDeselected();
}
