// Replacement for MagicIndicator's IPagerNavigator (net.lucode.hackware.magicindicator, not served here): what a MagicIndicator
// shows and passes the pager's events to.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    void onAttachToMagicIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
