/*
 * Draws a layered figure from image views inflated out of layout_me_new into this RelativeLayout:
 * a body, a clothes layer, a static face, an animated face and two red-dot indicators. Callers
 * choose each layer's picture by passing an index, which the setters look up in resource-id
 * tables; the nested interfaces name the valid indices. The static face and the animated face
 * share one slot, and setupFaceGif decides which of them is visible. The transform setters act
 * either on the whole view or only on its first child. Each layout pass stretches both face layers
 * to the body's measured width.
 */
package com.alnemex.zx.metome.view.meanim;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alnemex.zx.metome.R;

public class MeAnimationView extends RelativeLayout {
    public static final String TAG = "MeAnimationView";

    @Deprecated
    private ImageView meHead;
    private ImageView meBody;//人体显示
    @Deprecated
    private ImageView meBodyAndClothes;//暂时用不上
    @Deprecated
    private GifView meEyesGif;//暂时用不上
    private ImageView meClothes;//人体衣着
    private ImageView meFace;//人脸显示
    private GifView meFaceGif;//人脸表情显示
    /**
     * The small and big red dots are separate views with their own show and hide methods; showing
     * one does not hide the other.
     */
    private ImageView meRedDot;
    private ImageView meRedDotBig;

    /**
     * Indexed by the MeBody constants: 0 and 1 are the female and male bodies, and 2 and 3 are the
     * male and female menu icons.
     */
    private int[] meBodiesRes = {R.drawable.me_body_female, R.drawable.me_body_male
        , R.drawable.me_menu_icon_male, R.drawable.me_menu_icon_female};
    @Deprecated
    private int[] meClothesRes = new int[0];

    /**
     * Male faces fill indices 0–21 and female faces fill 22–43 in the same order, which is why
     * FACE_NORMAL_FEMALE is 22. Entries 0, 1, 22 and 23 are drawables and all the others are raw
     * resources.
     */
    private int[] meFacesRes = new int[]{
            R.drawable.me_face_male_normal, R.drawable.me_face_male_have_funny
            , R.raw.me_face_male_calm, R.raw.me_face_male_confidence, R.raw.me_face_male_excited
            , R.raw.me_face_male_expected, R.raw.me_face_male_happy, R.raw.me_face_male_hate
            , R.raw.me_face_male_hurry, R.raw.me_face_male_incapable, R.raw.me_face_male_lonely
            , R.raw.me_face_male_love, R.raw.me_face_male_low, R.raw.me_face_male_pejorative
            , R.raw.me_face_male_pity, R.raw.me_face_male_rage, R.raw.me_face_male_sad
            , R.raw.me_face_male_scare, R.raw.me_face_male_self_accusation, R.raw.me_face_male_shame
            , R.raw.me_face_male_surprised, R.raw.me_face_male_trust
            , R.drawable.me_face_female_normal, R.drawable.me_face_female_have_funny
            , R.raw.me_face_female_calm, R.raw.me_face_female_confidence, R.raw.me_face_female_excited
            , R.raw.me_face_female_expected, R.raw.me_face_female_happy, R.raw.me_face_female_hate
            , R.raw.me_face_female_hurry, R.raw.me_face_female_incapable, R.raw.me_face_female_lonely
            , R.raw.me_face_female_love, R.raw.me_face_female_low, R.raw.me_face_female_pejorative
            , R.raw.me_face_female_pity, R.raw.me_face_female_rage, R.raw.me_face_female_sad
            , R.raw.me_face_female_scare, R.raw.me_face_female_self_accusation, R.raw.me_face_female_shame
            , R.raw.me_face_female_surprised, R.raw.me_face_female_trust
    };

    /**
     * Female eyes fill indices 0–20 and male eyes fill 21–41, matching the MeEyes constants.
     */
    @Deprecated
    private int[] meEyesRes = new int[]{
            //gif 图片放到 raw 文件下，代码中使用的是resource id
            R.raw.me_female_eyes_angry, R.raw.me_female_eyes_calm
            , R.raw.me_female_eyes_confidence, R.raw.me_female_eyes_excited
            , R.raw.me_female_eyes_expected, R.raw.me_female_eyes_happy
            , R.raw.me_female_eyes_hate, R.raw.me_female_eyes_hurry
            , R.raw.me_female_eyes_incapable, R.raw.me_female_eyes_lonely
            , R.raw.me_female_eyes_love, R.raw.me_female_eyes_low
            , R.raw.me_female_eyes_pejorative, R.raw.me_female_eyes_pity
            , R.raw.me_female_eyes_rage, R.raw.me_female_eyes_sad
            , R.raw.me_female_eyes_scare, R.raw.me_female_eyes_self_accusation
            , R.raw.me_female_eyes_shame, R.raw.me_female_eyes_surprised
            , R.raw.me_female_eyes_trust
            , R.raw.me_male_eyes_angry, R.raw.me_male_eyes_calm
            , R.raw.me_male_eyes_confidence, R.raw.me_male_eyes_excited
            , R.raw.me_male_eyes_expected, R.raw.me_male_eyes_happy
            , R.raw.me_male_eyes_hate, R.raw.me_male_eyes_hurry
            , R.raw.me_male_eyes_incapable, R.raw.me_male_eyes_lonely
            , R.raw.me_male_eyes_love, R.raw.me_male_eyes_low
            , R.raw.me_male_eyes_pejorative, R.raw.me_male_eyes_pity
            , R.raw.me_male_eyes_rage, R.raw.me_male_eyes_sad
            , R.raw.me_male_eyes_scare, R.raw.me_male_eyes_self_accusation
            , R.raw.me_male_eyes_shame, R.raw.me_male_eyes_surprised
            , R.raw.me_male_eyes_trust
    };

    /**
     * Holds ME_MODEL_BIG or ME_MODEL_SMALL as set by the caller; nothing in this class reads it
     * except getMeModel.
     */
    private int meModel;
    public static final int ME_MODEL_BIG = 0x00;//大图模式
    public static final int ME_MODEL_SMALL = 0x01;//小图模式

    /**
     * Each constructor calls initViewNew, so every view field the setters use is bound as soon as
     * the view exists.
     */
    public MeAnimationView(Context context) {
        super(context);
        initViewNew(context);
    }

    public MeAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViewNew(context);
    }

    public MeAnimationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViewNew(context);
    }

    @Deprecated
    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_me, this);
        meBody = (ImageView) view.findViewById(R.id.iv_meBody);
        meClothes = (ImageView) view.findViewById(R.id.iv_meColthes);
        meFaceGif = (GifView) view.findViewById(R.id.iv_meFaceGif);
        meBody.setAdjustViewBounds(true);
        meFace.setAdjustViewBounds(true);
        meClothes.setAdjustViewBounds(true);
    }

    /**
     * Because this view is passed as the root, the layout's views are attached to this
     * RelativeLayout. findViewById on the returned view therefore searches this view's own
     * subtree, and getChildAt(0) later returns the layout's first top-level view.
     */
    private void initViewNew(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_me_new, this);
        meRedDot = (ImageView) view.findViewById(R.id.iv_redDot);
        meRedDotBig = (ImageView) view.findViewById(R.id.iv_redDotBig);
        meBodyAndClothes = (ImageView) view.findViewById(R.id.iv_meBodyAndClothes);
        meEyesGif = (GifView) view.findViewById(R.id.iv_meEyesGif);
        meHead = (ImageView) view.findViewById(R.id.iv_meHead);
        meBody = (ImageView) view.findViewById(R.id.iv_meBody);
        meClothes = (ImageView) view.findViewById(R.id.iv_meColthes);
        meFaceGif = (GifView) view.findViewById(R.id.iv_meFaceGif);
        meFace = (ImageView) view.findViewById(R.id.iv_meFace);
        meBodyAndClothes.setAdjustViewBounds(true);
        meHead.setAdjustViewBounds(true);
        meBody.setAdjustViewBounds(true);
        meClothes.setAdjustViewBounds(true);
    }

    public void showMeRedDot() {
        meRedDot.setVisibility(View.VISIBLE);
    }

    public void hideMeRedDot() {
        meRedDot.setVisibility(View.GONE);
    }

    public void showMeRedDotBig() {
        meRedDotBig.setVisibility(View.VISIBLE);
    }

    public void hideMeRedDotBig() {
        meRedDotBig.setVisibility(View.GONE);
    }

    /**
     * The index comes from MeBody, and anything outside 0–3 throws ArrayIndexOutOfBoundsException.
     * The body layer's visibility is left unchanged.
     */
    public void setBody(int index) {
        meBody.setImageResource(meBodiesRes[index]);
        invalidate();
    }

    /**
     * meClothesRes is empty while the clothes images are retired; an index without an image
     * leaves the clothes layer as it is.
     */
    public void setClothes(int index) {
        if (index >= 0 && index < meClothesRes.length) {
            meClothes.setImageResource(meClothesRes[index]);
        }
        // A redraw is requested even when the index was rejected and nothing changed.
        invalidate();
    }

    public interface MeBody {
        int FEMALE = 0;
        int MALE = 1;
        int MENU_ICON_MALE = 2;
        int MENU_ICON_FEMALE = 3;
    }

    /**
     * 设置人脸显示模式，false显示普通图片
     */
    public void setupFaceGif(boolean isFaceGif) {
        // Exactly one of the two face layers ends up visible; calling this after hideFace or
        // hideFaceGif brings the chosen layer back.
        if (isFaceGif) {
            meFaceGif.setVisibility(View.VISIBLE);
            meFace.setVisibility(View.GONE);
        } else {
            meFaceGif.setVisibility(View.GONE);
            meFace.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 人表情gif
     */
    public void setFaceGif(int index) {
        // Only the animation source changes, not visibility, so the gif stays unseen while its
        // layer is GONE, for example after setupFaceGif(false) or hideFaceGif.
        meFaceGif.setMovieResource(meFacesRes[index]);
        invalidate();
    }

    public void hideFaceGif() {
        meFaceGif.setVisibility(View.GONE);
        invalidate();
    }

    /**
     * 人表情图片
     */
    public void setFace(int index) {
        meFace.setImageResource(meFacesRes[index]);
        invalidate();
    }

    /**
     * Hiding sets GONE, so measureChildren in onMeasure skips this layer until it is shown again.
     */
    public void hideFace() {
        meFace.setVisibility(View.GONE);
        invalidate();
    }

    public interface MeFace {
        int FACE_NORMAL_MALE = 0;//普通带笑容表情
        int HAVE_FUNNY_MALE = 1;//搞笑gif
        int FACE_NORMAL_FEMALE = 22;//普通带笑容表情
        int HAVE_FUNNY_FEMALE = 23;//搞笑gif
    }

    public interface MeFaceGif {
        int CALM = 1;
        int CONFIDENCE = 2;
        int EXCITED = 3;
        int EXPECTED = 4;
        int HAPPY = 5;
        int HATE = 6;
        int HURRY = 7;
        int INCAPABLE = 8;
        int LONELY = 9;
        int LOVE = 10;
        int LOW = 11;
        int PEJORATIVE = 12;
        int PITY = 13;
        int RAGE = 14;
        int SAD = 15;
        int SCARE = 16;
        int SELF_ACCUSATION = 17;
        int SHAME = 18;
        int SURPRISED = 19;
        int TRUST = 20;

    }

    public void hideClothes() {
        meClothes.setVisibility(View.GONE);
        invalidate();
    }


    @Deprecated
    public void setEyesGif(int index) {
        // The index comes from MeEyes; this leaves the eyes view's visibility untouched.
        meEyesGif.setMovieResource(meEyesRes[index]);
        invalidate();
    }


    @Deprecated
    public void setHead(int index) {
        // The index is ignored; the call only requests a redraw.
        invalidate();
    }

    @Deprecated
    public void setBodyAndClothes(int index) {
        invalidate();
    }

    @Deprecated
    public interface MeClothes {
        int FEMALE_HOME = 0;//女家居内衣
        int FEMALE_WORKING = 1;//女工作服
        int FEMALE_COMMUNICATE = 2;//女交流

        int MALE_HOME = 3;//男家居内衣
        int MALE_WORKING = 4;//男工作服
        int MALE_COMMUNICATE = 5;//男交流
    }


    /**
     * These setters pass straight through to this whole view's View transform properties. Pivots
     * are in pixels relative to the view's own bounds, and rotation is in degrees around the
     * pivot.
     */
    public void setMePivotX(float pivotX) {
        setPivotX(pivotX);
    }

    public void setMePivotY(float pivotY) {
        setPivotY(pivotY);
    }

    public void setMeRotate(float degree) {
        setRotation(degree);
    }

    public void setMeScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }

    public void setMeVisibility(int visibility) {
        setVisibility(visibility);
    }

    /**
     * The child variants act on getChildAt(0), the first view the inflated layout added, and
     * transform only that child within this view's bounds. They throw NullPointerException if
     * there is no child.
     */
    public void setMeChildPivotX(float pivotX) {
        getChildAt(0).setPivotX(pivotX);
    }

    public void setMeChildPivotY(float pivotY) {
        getChildAt(0).setPivotY(pivotY);
    }

    public void setMeChildRotate(float degree) {
        getChildAt(0).setRotation(degree);
    }

    public void setMeChildScale(float scale) {
        getChildAt(0).setScaleX(scale);
        getChildAt(0).setScaleY(scale);
    }

    public void setMeChildVisibility(int visibility) {
        getChildAt(0).setVisibility(visibility);
    }


    public int getMeModel() {
        return meModel;
    }

    public void setMeModel(int meModel) {
        this.meModel = meModel;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // After RelativeLayout's own pass, every child that is not GONE is measured again directly
        // against this view's specs. Those second measured sizes, including meBody's width read in
        // onLayout, are the ones kept.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Both face layers get the body's measured width before the children are placed. The width
        // is written directly into the layout params without requesting a new layout, so it takes
        // effect when the children are next measured.
        ViewGroup.LayoutParams lpFaceGif = meFaceGif.getLayoutParams();
        lpFaceGif.width = meBody.getMeasuredWidth();
        ViewGroup.LayoutParams lpFace = meFace.getLayoutParams();
        lpFace.width = meBody.getMeasuredWidth();
        super.onLayout(changed, l, t, r, b);
    }


}
