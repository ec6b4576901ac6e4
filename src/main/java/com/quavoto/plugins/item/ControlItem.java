/*
 * Holds one ad unit's settings: product, type, position spec, unit parameter, weight, priority or
 * rate, and daily play limit. It is Serializable so it can be passed around as a whole.
 * checkCanUseInPos tests a position against the position spec.
 */
package com.quavoto.plugins.item;

import com.quavoto.plugins.module.SProduct;
import com.quavoto.plugins.module.SType;

import java.io.Serializable;

public class ControlItem implements Serializable{
    public SProduct mProduct;
    public SType mType;
    public String mPos;
    public String mUnitParam;
    public int mWeight = 0;
    public int mPriorityOrRate;
    public int mMaxPlayTimeLimitToday;
    // mPos is a comma-separated list of positions or "start-end" ranges; empty means any position
    public boolean checkCanUseInPos(int pos) {
        if(mPos == null || "".equals(mPos)) return true;
        // Signs are ignored on both sides, so pos -3 matches an entry of "3" or "-3".
        int absPos = Math.abs(pos);
        String[] poses = mPos.split(",");
        for(int i = 0;i < poses.length;i++) {
            String sPos = poses[i].trim();
            try {
                // A dash after the first character marks a range: "2-5" accepts 2 to 5, so pos 4
                // matches. A leading dash alone, as in "-5", is a single position and parses to 5.
                if (sPos.lastIndexOf("-") > 0) {
                    // An entry such as "-2-5" splits with an empty first part, so parsing fails
                    // and that entry is skipped.
                    String[] temp = sPos.split("-");
                    int startPos = Integer.parseInt(temp[0]);
                    int endPos = Integer.parseInt(temp[1]);
                    startPos = Math.abs(startPos);
                    endPos = Math.abs(endPos);
                    if (absPos >= startPos && absPos <= endPos) return true;
                } else {
                    int iPos = Math.abs(Integer.parseInt(sPos));
                    if (iPos == absPos) return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
