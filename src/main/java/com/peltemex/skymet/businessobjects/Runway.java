/*
 * One runway with two end designators, per-end heights and a length.
 */
package com.peltemex.skymet.businessobjects;

public class Runway {
    public String dir1, dir2;
    public int height1, height2;
    public int length;


    /**
     * Each dir must begin with two digits, or parsing throws.
     */
    public void correctRunways() {

        // correct runways into ascending order (01/19)

        int inum1 = Integer.valueOf(dir1.substring(0, 2));
        int inum2 = Integer.valueOf(dir2.substring(0, 2));

        // Example: dir1 "27" and dir2 "09" give 27 > 9, so the ends and their heights swap to
        // 09/27.
        if (inum1 > inum2) {
            // swap dir1, dir2, height1, height2
            String temp = dir1;
            dir1 = dir2;
            dir2 = temp;
            int tempint = height1;
            height1 = height2;
            height2 = tempint;

        }


    }

}
