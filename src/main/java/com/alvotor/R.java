package com.alvotor;

public final class R {
    public static final class anim {
        public static int progress_rorate_loading=0x7f040000;
    }
    public static final class attr {
        public static int cornerRadius=0x7f010000;
        public static int borderWidth=0x7f010001;
        public static int borderColor=0x7f010002;
        public static int mutateBackground=0x7f010003;
        public static int oval=0x7f010004;
        public static int gif=0x7f010005;
        public static int paused=0x7f010006;
        public static int freezesAnimation=0x7f010007;
        public static int gifSource=0x7f010008;
        public static int isOpaque=0x7f010009;
        public static int url=0x7f01000a;
        public static int src=0x7f01000b;
        public static int scaleType=0x7f01000c;
        public static int pstsIndicatorColor=0x7f01000d;
        public static int pstsUnderlineColor=0x7f01000e;
        public static int pstsDividerColor=0x7f01000f;
        public static int pstsIndicatorHeight=0x7f010010;
        public static int pstsUnderlineHeight=0x7f010011;
        public static int pstsDividerPadding=0x7f010012;
        public static int pstsTabPaddingLeftRight=0x7f010013;
        public static int pstsScrollOffset=0x7f010014;
        public static int pstsTabBackground=0x7f010015;
        public static int pstsShouldExpand=0x7f010016;
        public static int pstsTextAllCaps=0x7f010017;
    }
    public static final class color {
        public static int background_tab_pressed=0x7f050000;
    }
    public static final class drawable {
        public static int background_tab=0x7f020000;
        public static int loading=0x7f020001;
        public static int unread_num_bg=0x7f020002;
    }
    public static final class id {
        public static int pull_header=0x7f070000;
        public static int pull_header_parent=0x7f070002;
        public static int pull_down_loading=0x7f070001;
        public static int ptr_id_header=0x7f070003;
        public static int ptr_id_image=0x7f070004;
        public static int ptr_id_spinner=0x7f070005;
        public static int ptr_id_textwrapper=0x7f070006;
        public static int ptr_id_text=0x7f070007;
        public static int ptr_id_last_updated=0x7f070008;
        public static int pull_footer=0x7f070009;
        public static int pull_up_loading=0x7f07000a;
        public static int load_end=0x7f07000b;
        public static int titleTV=0x7f07000c;
        public static int numTV=0x7f07000d;
    }
    public static final class layout {
        public static int alvotor_view_null=0x7f030000;
        public static int loading=0x7f030001;
        public static int pull_down_loading=0x7f030002;
        public static int pull_header=0x7f030003;
        public static int pull_up_loading=0x7f030004;
        public static int tab_item=0x7f030005;
    }
    public static final class string {
        public static int app_name=0x7f060000;
        public static int show_all_content=0x7f060001;
    }
    public static final class styleable {
        /**
         Attributes that can be used with a AlvoTor.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #AlvoTor_url com.alvotor:url}</code></td><td></td></tr>
           </table>
           @see #AlvoTor_url
         */
        public static final int[] AlvoTor={
            0x7f01000a
        };
        /**
          <p>This symbol is the offset where the {@link com.alvotor.R.attr#url}
          attribute's value can be found in the {@link #AlvoTor} array.
          @attr name com.alvotor:url
        */
        public static final int AlvoTor_url=0;
        /**
         Attributes that can be used with a GifTextureView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #GifTextureView_gifSource com.alvotor:gifSource}</code></td><td></td></tr>
           <tr><td><code>{@link #GifTextureView_isOpaque com.alvotor:isOpaque}</code></td><td></td></tr>
           </table>
           @see #GifTextureView_gifSource
           @see #GifTextureView_isOpaque
         */
        public static final int[] GifTextureView={
            0x7f010008, 0x7f010009
        };
        /**
          <p>This symbol is the offset where the {@link com.alvotor.R.attr#gifSource}
          attribute's value can be found in the {@link #GifTextureView} array.
          @attr name com.alvotor:gifSource
        */
        public static final int GifTextureView_gifSource=0;
        /**
          <p>This symbol is the offset where the {@link com.alvotor.R.attr#isOpaque}
          attribute's value can be found in the {@link #GifTextureView} array.
          @attr name com.alvotor:isOpaque
        */
        public static final int GifTextureView_isOpaque=1;
        /**
         Attributes that can be used with a GifView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #GifView_gif com.alvotor:gif}</code></td><td></td></tr>
           <tr><td><code>{@link #GifView_paused com.alvotor:paused}</code></td><td></td></tr>
           <tr><td><code>{@link #GifView_freezesAnimation com.alvotor:freezesAnimation}</code></td><td></td></tr>
           </table>
           @see #GifView_gif
           @see #GifView_paused
           @see #GifView_freezesAnimation
         */
        public static final int[] GifView={
            0x7f010005, 0x7f010006, 0x7f010007
        };
        /**
          <p>This symbol is the offset where the {@link com.alvotor.R.attr#gif}
          attribute's value can be found in the {@link #GifView} array.
          @attr name com.alvotor:gif
        */
        public static final int GifView_gif=0;
        /**
          <p>This symbol is the offset where the {@link com.alvotor.R.attr#paused}
          attribute's value can be found in the {@link #GifView} array.
          @attr name com.alvotor:paused
        */
        public static final int GifView_paused=1;
        /**
          <p>This symbol is the offset where the {@link com.alvotor.R.attr#freezesAnimation}
          attribute's value can be found in the {@link #GifView} array.
          @attr name com.alvotor:freezesAnimation
        */
        public static final int GifView_freezesAnimation=2;
        /**
         Attributes that can be used with a LoaderImageView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #LoaderImageView_src com.alvotor:src}</code></td><td></td></tr>
           <tr><td><code>{@link #LoaderImageView_scaleType com.alvotor:scaleType}</code></td><td></td></tr>
           </table>
           @see #LoaderImageView_src
           @see #LoaderImageView_scaleType
         */
        public static final int[] LoaderImageView={
            0x7f01000b, 0x7f01000c
        };
        /**
          <p>This symbol is the offset where the {@link com.alvotor.R.attr#src}
          attribute's value can be found in the {@link #LoaderImageView} array.
          @attr name com.alvotor:src
        */
        public static final int LoaderImageView_src=0;
        /**
          <p>This symbol is the offset where the {@link com.alvotor.R.attr#scaleType}
          attribute's value can be found in the {@link #LoaderImageView} array.
          @attr name com.alvotor:scaleType
        */
        public static final int LoaderImageView_scaleType=1;
        /**
         Attributes that can be used with a PagerSlidingTabStrip.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #PagerSlidingTabStrip_pstsIndicatorColor com.alvotor:pstsIndicatorColor}</code></td><td></td></tr>
           <tr><td><code>{@link #PagerSlidingTabStrip_pstsUnderlineColor com.alvotor:pstsUnderlineColor}</code></td><td></td></tr>
           <tr><td><code>{@link #PagerSlidingTabStrip_pstsDividerColor com.alvotor:pstsDividerColor}</code></td><td></td></tr>
           <tr><td><code>{@link #PagerSlidingTabStrip_pstsIndicatorHeight com.alvotor:pstsIndicatorHeight}</code></td><td></td></tr>
           <tr><td><code>{@link #PagerSlidingTabStrip_pstsUnderlineHeight com.alvotor:pstsUnderlineHeight}</code></td><td></td></tr>
           <tr><td><code>{@link #PagerSlidingTabStrip_pstsDividerPadding com.alvotor:pstsDividerPadding}</code></td><td></td></tr>
           <tr><td><code>{@link #PagerSlidingTabStrip_pstsTabPaddingLeftRight com.alvotor:pstsTabPaddingLeftRight}</code></td><td></td></tr>
           <tr><td><code>{@link #PagerSlidingTabStrip_pstsScrollOffset com.alvotor:pstsScrollOffset}</code></td><td></td></tr>
           <tr><td><code>{@link #PagerSlidingTabStrip_pstsTabBackground com.alvotor:pstsTabBackground}</code></td><td></td></tr>
           <tr><td><code>{@link #PagerSlidingTabStrip_pstsShouldExpand com.alvotor:pstsShouldExpand}</code></td><td></td></tr>
           <tr><td><code>{@link #PagerSlidingTabStrip_pstsTextAllCaps com.alvotor:pstsTextAllCaps}</code></td><td></td></tr>
           </table>
           @see #PagerSlidingTabStrip_pstsIndicatorColor
           @see #PagerSlidingTabStrip_pstsUnderlineColor
           @see #PagerSlidingTabStrip_pstsDividerColor
           @see #PagerSlidingTabStrip_pstsIndicatorHeight
           @see #PagerSlidingTabStrip_pstsUnderlineHeight
           @see #PagerSlidingTabStrip_pstsDividerPadding
           @see #PagerSlidingTabStrip_pstsTabPaddingLeftRight
           @see #PagerSlidingTabStrip_pstsScrollOffset
           @see #PagerSlidingTabStrip_pstsTabBackground
           @see #PagerSlidingTabStrip_pstsShouldExpand
           @see #PagerSlidingTabStrip_pstsTextAllCaps
         */
        public static final int[] PagerSlidingTabStrip={
            0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010,
            0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014,
            0x7f010015, 0x7f010016, 0x7f010017
        };
        /**
          <p>This symbol is the offset where the {@link com.alvotor.R.attr#pstsIndicatorColor}
          attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
          @attr name com.alvotor:pstsIndicatorColor
        */
        public static final int PagerSlidingTabStrip_pstsIndicatorColor=0;
        /**
          <p>This symbol is the offset where the {@link com.alvotor.R.attr#pstsUnderlineColor}
          attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
          @attr name com.alvotor:pstsUnderlineColor
        */
        public static final int PagerSlidingTabStrip_pstsUnderlineColor=1;
        /**
          <p>This symbol is the offset where the {@link com.alvotor.R.attr#pstsDividerColor}
          attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
          @attr name com.alvotor:pstsDividerColor
        */
        public static final int PagerSlidingTabStrip_pstsDividerColor=2;
        /**
          <p>This symbol is the offset where the {@link com.alvotor.R.attr#pstsIndicatorHeight}
          attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
          @attr name com.alvotor:pstsIndicatorHeight
        */
        public static final int PagerSlidingTabStrip_pstsIndicatorHeight=3;
        /**
          <p>This symbol is the offset where the {@link com.alvotor.R.attr#pstsUnderlineHeight}
          attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
          @attr name com.alvotor:pstsUnderlineHeight
        */
        public static final int PagerSlidingTabStrip_pstsUnderlineHeight=4;
        /**
          <p>This symbol is the offset where the {@link com.alvotor.R.attr#pstsDividerPadding}
          attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
          @attr name com.alvotor:pstsDividerPadding
        */
        public static final int PagerSlidingTabStrip_pstsDividerPadding=5;
        /**
          <p>This symbol is the offset where the {@link com.alvotor.R.attr#pstsTabPaddingLeftRight}
          attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
          @attr name com.alvotor:pstsTabPaddingLeftRight
        */
        public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight=6;
        /**
          <p>This symbol is the offset where the {@link com.alvotor.R.attr#pstsScrollOffset}
          attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
          @attr name com.alvotor:pstsScrollOffset
        */
        public static final int PagerSlidingTabStrip_pstsScrollOffset=7;
        /**
          <p>This symbol is the offset where the {@link com.alvotor.R.attr#pstsTabBackground}
          attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
          @attr name com.alvotor:pstsTabBackground
        */
        public static final int PagerSlidingTabStrip_pstsTabBackground=8;
        /**
          <p>This symbol is the offset where the {@link com.alvotor.R.attr#pstsShouldExpand}
          attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
          @attr name com.alvotor:pstsShouldExpand
        */
        public static final int PagerSlidingTabStrip_pstsShouldExpand=9;
        /**
          <p>This symbol is the offset where the {@link com.alvotor.R.attr#pstsTextAllCaps}
          attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
          @attr name com.alvotor:pstsTextAllCaps
        */
        public static final int PagerSlidingTabStrip_pstsTextAllCaps=10;
        /**
         <p>Includes the following attributes:</p>
         <table>
         <colgroup align="left" />
         <colgroup align="left" />
         <tr><th>Attribute</th><th>Description</th></tr>
         <tr><td><code>{@link #RoundedImageView_android_scaleType android:scaleType}</code></td><td></td></tr>
         <tr><td><code>{@link #RoundedImageView_cornerRadius com.alvotor:cornerRadius}</code></td><td></td></tr>
         <tr><td><code>{@link #RoundedImageView_borderWidth com.alvotor:borderWidth}</code></td><td></td></tr>
         <tr><td><code>{@link #RoundedImageView_borderColor com.alvotor:borderColor}</code></td><td></td></tr>
         <tr><td><code>{@link #RoundedImageView_mutateBackground com.alvotor:mutateBackground}</code></td><td></td></tr>
         <tr><td><code>{@link #RoundedImageView_oval com.alvotor:oval}</code></td><td></td></tr>
         </table>
         @see #RoundedImageView_android_scaleType
         @see #RoundedImageView_cornerRadius
         @see #RoundedImageView_borderWidth
         @see #RoundedImageView_borderColor
         @see #RoundedImageView_mutateBackground
         @see #RoundedImageView_oval
       */
        public static final int[] RoundedImageView={
            0x0101011d, 0x7f010000, 0x7f010001, 0x7f010002,
            0x7f010003, 0x7f010004
        };
        /**
         <p>The offset for the android:scaleType attribute.
         @attr name android:scaleType
*/
        public static final int RoundedImageView_android_scaleType=0;
        /**
          <p>This symbol is the offset where the {@link com.alvotor.R.attr#cornerRadius}
          attribute's value can be found in the {@link #RoundedImageView} array.
          @attr name com.alvotor:cornerRadius
        */
        public static final int RoundedImageView_cornerRadius=1;
        /**
          <p>This symbol is the offset where the {@link com.alvotor.R.attr#borderWidth}
          attribute's value can be found in the {@link #RoundedImageView} array.
          @attr name com.alvotor:borderWidth
        */
        public static final int RoundedImageView_borderWidth=2;
        /**
          <p>This symbol is the offset where the {@link com.alvotor.R.attr#borderColor}
          attribute's value can be found in the {@link #RoundedImageView} array.
          @attr name com.alvotor:borderColor
        */
        public static final int RoundedImageView_borderColor=3;
        /**
          <p>This symbol is the offset where the {@link com.alvotor.R.attr#mutateBackground}
          attribute's value can be found in the {@link #RoundedImageView} array.
          @attr name com.alvotor:mutateBackground
        */
        public static final int RoundedImageView_mutateBackground=4;
        /**
          <p>This symbol is the offset where the {@link com.alvotor.R.attr#oval}
          attribute's value can be found in the {@link #RoundedImageView} array.
          @attr name com.alvotor:oval
        */
        public static final int RoundedImageView_oval=5;
    };
}
