package com.library.pull2refresh;

public final class R {
    public static final class anim {
        public static final int slide_in_from_bottom = 0x7f040000;
        public static final int slide_in_from_top = 0x7f040001;
        public static final int slide_out_to_bottom = 0x7f040002;
        public static final int slide_out_to_top = 0x7f040003;
    }
    public static final class attr {
        public static final int ptrAdapterViewBackground = 0x7f01006a;
        public static final int ptrAnimationStyle = 0x7f010076;
        public static final int ptrDrawable = 0x7f010070;
        public static final int ptrDrawableBottom = 0x7f010072;
        public static final int ptrDrawableTop = 0x7f010071;
        public static final int ptrHeaderBackground = 0x7f01006b;
        public static final int ptrHeaderSubTextColor = 0x7f01006d;
        public static final int ptrHeaderTextAppearance = 0x7f010074;
        public static final int ptrHeaderTextColor = 0x7f01006c;
        public static final int ptrMode = 0x7f01006e;
        public static final int ptrOverScroll = 0x7f010073;
        public static final int ptrShowIndicator = 0x7f01006f;
        public static final int ptrSubHeaderTextAppearance = 0x7f010075;
    }
    public static final class dimen {
        public static final int header_footer_top_bottom_padding = 0x7f0c001a;
        public static final int header_footer_left_right_padding = 0x7f0c0019;
        public static final int header_footer_internal_padding = 0x7f0c001b;
        public static final int indicator_right_padding = 0x7f0c0016;
        public static final int indicator_corner_radius = 0x7f0c0017;
        public static final int indicator_internal_padding = 0x7f0c0018;
    }
    public static final class drawable {
        public static final int arrow_down = 0x7f020056;
        public static final int arrow_up = 0x7f020057;
        public static final int default_ptr_flip_bottom = 0x7f02006e;
        public static final int default_ptr_flip_top = 0x7f02006f;
        public static final int default_ptr_rotate = 0x7f020070;
        public static final int ic_launcher = 0x7f020078;
        public static final int indicator_bg_bottom = 0x7f02008e;
        public static final int indicator_bg_top = 0x7f02008f;
    }
    public static final class id {
        public static final int both = 0x7f080018;
        public static final int disabled = 0x7f080015;
        public static final int flip = 0x7f08001a;
        public static final int gridview = 0x7f08001b;
        public static final int pullDownFromTop = 0x7f080016;
        public static final int pullUpFromBottom = 0x7f080017;
        public static final int pull_to_refresh_image = 0x7f080040;
        public static final int pull_to_refresh_progress = 0x7f080041;
        public static final int pull_to_refresh_sub_text = 0x7f080043;
        public static final int pull_to_refresh_text = 0x7f080042;
        public static final int rotate = 0x7f080019;
        public static final int scrollview = 0x7f08001d;
        public static final int webview = 0x7f08001c;
    }
    public static final class layout {
        public static final int pull_to_refresh_header = 0x7f030019;
    }
    public static final class string {
        public static final int app_name = 0x7f070001;
        public static final int pull_to_refresh_from_bottom_pull_label = 0x7f07000f;
        public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f070011;
        public static final int pull_to_refresh_from_bottom_release_label = 0x7f070010;
        public static final int pull_to_refresh_pull_label = 0x7f07000c;
        public static final int pull_to_refresh_refreshing_label = 0x7f07000e;
        public static final int pull_to_refresh_release_label = 0x7f07000d;
    }
    public static final class style {
        public static final int AppTheme = 0x7f0d005e;
    }
    public static final class styleable {
        public static final int[] PullToRefresh = {
            0x7f01006a, 0x7f01006b, 0x7f01006c, 0x7f01006d,
            0x7f01006e, 0x7f01006f, 0x7f010070, 0x7f010071,
            0x7f010072, 0x7f010073, 0x7f010074, 0x7f010075,
            0x7f010076
        };
        /** Attributes that can be used with a PullToRefresh.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
        
           <tr><td><code>{@link #PullToRefresh_ptrAdapterViewBackground com.library.pull2refresh:ptrAdapterViewBackground}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrAnimationStyle com.library.pull2refresh:ptrAnimationStyle}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrDrawable com.library.pull2refresh:ptrDrawable}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrDrawableBottom com.library.pull2refresh:ptrDrawableBottom}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrDrawableTop com.library.pull2refresh:ptrDrawableTop}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrHeaderBackground com.library.pull2refresh:ptrHeaderBackground}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrHeaderSubTextColor com.library.pull2refresh:ptrHeaderSubTextColor}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrHeaderTextAppearance com.library.pull2refresh:ptrHeaderTextAppearance}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrHeaderTextColor com.library.pull2refresh:ptrHeaderTextColor}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrMode com.library.pull2refresh:ptrMode}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrOverScroll com.library.pull2refresh:ptrOverScroll}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrShowIndicator com.library.pull2refresh:ptrShowIndicator}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrSubHeaderTextAppearance com.library.pull2refresh:ptrSubHeaderTextAppearance}</code></td><td></td></tr>
           </table>
           @see #PullToRefresh_ptrAdapterViewBackground
           @see #PullToRefresh_ptrAnimationStyle
           @see #PullToRefresh_ptrDrawable
           @see #PullToRefresh_ptrDrawableBottom
           @see #PullToRefresh_ptrDrawableTop
           @see #PullToRefresh_ptrHeaderBackground
           @see #PullToRefresh_ptrHeaderSubTextColor
           @see #PullToRefresh_ptrHeaderTextAppearance
           @see #PullToRefresh_ptrHeaderTextColor
           @see #PullToRefresh_ptrMode
           @see #PullToRefresh_ptrOverScroll
           @see #PullToRefresh_ptrShowIndicator
           @see #PullToRefresh_ptrSubHeaderTextAppearance
         */
        public static final int PullToRefresh_ptrAdapterViewBackground = 0;
        public static final int PullToRefresh_ptrAnimationStyle = 12;
        public static final int PullToRefresh_ptrDrawable = 6;
        public static final int PullToRefresh_ptrDrawableBottom = 8;
        public static final int PullToRefresh_ptrDrawableTop = 7;
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        public static final int PullToRefresh_ptrMode = 4;
        public static final int PullToRefresh_ptrOverScroll = 9;
        public static final int PullToRefresh_ptrShowIndicator = 5;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
    };
}
