/*
 * Turns three pane widths into the share of their total that belongs to the pane at the given
 * position, 0 through 2. A pane of width 0 gets 0 without any division, and any other position
 * also gives 0.
 */
package com.lge.email.ui.mailbox.tablet.util;

public class Util {
    /**
     * @param first pane width
     * @param second pane width
     * @param third pane width
     * @param position 0, 1, 2
     * @return weight of first, second, third
     */
    public static float getPaneWeight(float first, float second, float third, int position) {
        float[] weight = {0, 0, 0};
        float total = first + second + third;
        try {
            switch (position) {
                case TabletConstants.POS_FIRST:
                    // Example: widths 300, 600 and 300 at position 1 give 600 / 1200 = 0.5 from
                    // the second branch.
                    weight[0] = (Float.compare(first, 0f) == 0 ? 0f : (first / total));
                    return weight[0];

                case TabletConstants.POS_SECOND:
                    weight[1] = (Float.compare(second, 0f) == 0 ? 0f : (second / total));
                    return weight[1];

                case TabletConstants.POS_THRID:
                    weight[2] = (Float.compare(third, 0f) == 0 ? 0f : (third / total));
                    return weight[2];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0f;
    }
}
