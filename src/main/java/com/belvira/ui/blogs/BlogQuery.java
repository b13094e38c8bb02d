/*
 * Column projection for blog post rows; each index constant is its column's position in
 * PROJECTION, so POST_ID 1 reads "post_id" and reordering the array means updating them.
 */
package com.belvira.ui.blogs;

public interface BlogQuery {
    public static final String[] PROJECTION = {
            "_id",
            "post_id",
            "title",
            "img_url",
            "author",
            "post_time",
    };

    public static final int POST_ID = 1;
    public static final int TITLE = 2;
    public static final int IMG = 3;
    public static final int AUTHOR = 4;
    public static final int TIME = 5;
}
