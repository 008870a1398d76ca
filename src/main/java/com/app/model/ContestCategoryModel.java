package com.app.model;

import android.content.res.Resources;

import com.app.appbase.AppBaseModel;

import java.util.List;

/**
 * A group of contests of one match, with its heading, description and optional discount badge.
 */
public class ContestCategoryModel extends AppBaseModel {

    long id;
    String name;
    String description;
    String image;
    String is_discounted;
    String discount_image;
    /**
     * discount_image_width and discount_image_height are in dp; getDiscountImageSizeForCategory
     * turns them into pixels.
     */
    int discount_image_width;
    int discount_image_height;
    String is_cancel_adjust_description;
    List<ContestModel> contests;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getDiscount_image() {
        return discount_image;
    }

    public int getDiscount_image_width() {
        return discount_image_width;
    }

    public int getDiscount_image_height() {
        return discount_image_height;
    }

    public List<ContestModel> getContests() {
        return contests;
    }

    public boolean isDiscounted() {
        // Any case of "Y" counts as discounted; every other value does not.
        return getValidString(is_discounted).equalsIgnoreCase("Y");
    }

    /**
     * True when the category carries the note on how contests may be cancelled or adjusted.
     */
    public boolean isCancelAdjutDescriptionAvl() {
        return getValidString(is_cancel_adjust_description).equalsIgnoreCase("Y");
    }

    /**
     * The discount badge's size in pixels, {width, height}, from its size in dp as the server gives
     * it, using the screen's density.
     */
    public static int[] getDiscountImageSizeForCategory(int width, int height) {
        // System resources need no Context, which lets this stay static. For example, a 40 dp
        // badge at density 2.75 becomes 110 px after rounding.
        float density = Resources.getSystem().getDisplayMetrics().density;
        return new int[]{Math.round(width * density), Math.round(height * density)};
    }
}
