/*
 * Turns a class icon index, given as a string, into a drawable and sets it on an ImageView. The
 * list of drawables is built once, on first use, and PropertyUtil.isCn() picks its contents: 15
 * icons in one case and 21 "_lg" icons otherwise. Negative indexes pick special images instead:
 * -100 picks a demo icon and -1 an inactive-class icon, each again chosen by isCn(). Any other
 * negative index leaves the view unchanged.
 */
package com.lg.newbackend.support.helper;

import android.widget.ImageView;

import com.lg.newbackend.R;
import com.lg.newbackend.support.log.LogUtil;
import com.lg.newbackend.support.utility.PropertyUtil;

import java.util.ArrayList;
import java.util.List;

public class ClassIconSHowHelper {

    /**
     * Filled on the first getIconList call and never rebuilt, so a later change in isCn() does not
     * switch the list.
     */
    private static List<Integer> iconList;

    /**
     * Not synchronized. Every caller gets the same mutable list instance held in the static field.
     */
    public static List<Integer> getIconList() {
        if (iconList == null) {
            iconList = new ArrayList<Integer>();
            if (PropertyUtil.isCn()) {
                iconList.add(R.drawable.icon_class01);
                iconList.add(R.drawable.icon_class02);
                iconList.add(R.drawable.icon_class03);
                iconList.add(R.drawable.icon_class04);
                iconList.add(R.drawable.icon_class05);
                iconList.add(R.drawable.icon_class06);
                iconList.add(R.drawable.icon_class07);
                iconList.add(R.drawable.icon_class08);
                iconList.add(R.drawable.icon_class09);
                iconList.add(R.drawable.icon_class10);
                iconList.add(R.drawable.icon_class11);
                iconList.add(R.drawable.icon_class12);
                iconList.add(R.drawable.icon_class13);
                iconList.add(R.drawable.icon_class14);
                iconList.add(R.drawable.icon_class15);
            } else {
                iconList.add(R.drawable.icon_class01_lg);
                iconList.add(R.drawable.icon_class02_lg);
                iconList.add(R.drawable.icon_class03_lg);
                iconList.add(R.drawable.icon_class04_lg);
                iconList.add(R.drawable.icon_class05_lg);
                iconList.add(R.drawable.icon_class06_lg);
                iconList.add(R.drawable.icon_class07_lg);
                iconList.add(R.drawable.icon_class08_lg);
                iconList.add(R.drawable.icon_class09_lg);
                iconList.add(R.drawable.icon_class10_lg);
                iconList.add(R.drawable.icon_class11_lg);
                iconList.add(R.drawable.icon_class12_lg);
                iconList.add(R.drawable.icon_class13_lg);
                iconList.add(R.drawable.icon_class14_lg);
                iconList.add(R.drawable.icon_class15_lg);
                iconList.add(R.drawable.icon_class16_lg);
                iconList.add(R.drawable.icon_class17_lg);
                iconList.add(R.drawable.icon_class18_lg);
                iconList.add(R.drawable.icon_class19_lg);
                iconList.add(R.drawable.icon_class20_lg);
                iconList.add(R.drawable.icon_class21_lg);
            }
        }
        return iconList;
    }

    public static void show(ImageView imageView,String iconIndex){
        // Starts at 0, so a null or non-numeric string shows the first icon; its parse failure is
        // only logged.
        int iconIndexInt = 0;
        try {
            iconIndexInt = Integer.parseInt(iconIndex);
        }catch (Exception e){
            LogUtil.d(e);
        }
        if (iconIndexInt < 0) {
            //<0  特殊类型
            if (iconIndexInt==-100){
                if (PropertyUtil.isCn()) {
                    imageView.setImageResource(R.drawable.icon_class_demo);
                }else{
                    imageView.setImageResource(R.drawable.icon_class_demo_lg);
                }


            }else if (iconIndexInt==-1){
                if (PropertyUtil.isCn()) {
                    imageView.setImageResource(R.drawable.icon_inactive_class);
                }else{
                    imageView.setImageResource(R.drawable.icon_inactive_class_lg);
                }

            }
        } else {

            // An index past the end falls back to the first icon. For example, "20" shows icon 21
            // of the 21-icon list, but on the 15-icon list it shows icon 1, since 20 > 14.
            if (iconIndexInt > (getIconList().size() - 1)) {
                imageView.setImageResource(getIconList().get(0));
            } else {
                imageView.setImageResource(getIconList().get(iconIndexInt));
            }
        }
    }
}
