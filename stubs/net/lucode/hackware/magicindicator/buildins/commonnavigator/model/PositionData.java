// Replacement for MagicIndicator's PositionData (net.lucode.hackware.magicindicator, not served here): where one title sits.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

public class PositionData {
    public int left;
    public int top;
    public int right;
    public int bottom;

    public int centerX() {
        return (left + right) / 2;
    }
}
