/*
 * A top bar view that inflates its own layout into itself and exposes a back button, an action
 * button, a second action button, a title, a logo image and an extra container. The code
 * constructor looks up these children at once. The XML constructor leaves the lookup to
 * onFinishInflate. Every setter uses the looked-up fields, so none may be called before initView
 * has run. The title and the logo share one slot: setTitle shows the text and hides the logo,
 * while setImageLogo does the reverse and also hides the extra container. onLayout stretches every
 * child over the whole bar.
 */
package com.lanrevo.client.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrevo.client.R;

public class TopBarView extends LinearLayout {
    private final String TAG = TopBarView.class.getSimpleName();
    private Context mContext;
    private Button mActionButton;    // 功能按钮
    private ImageButton mActionSecondButton;
    private ImageButton mBackButton;    // 返回按钮
    private TextView mTitleText;    // 顶部标题
    private ImageView imgLogo;
    private RelativeLayout topbar_view;
    private LinearLayout linearAdd;

    public TopBarView(Context context) {
        super(context);
        mContext = context;
        initialize();
        // initView is called here because onFinishInflate runs only when the view is inflated from
        // XML; without this call every child field would stay null.
        initView();
    }

    public TopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // No initView here: when the bar comes from XML, onFinishInflate performs the lookup after
        // inflation.
        initialize();
    }

    public static final int MODE_DEFAULT = 1;

    /**
     * The mode value is not read; every call resets the bar through initDefault.
     */
    public void setMode(int mode) {
        initDefault();
    }

    /**
     * Title text becomes null and visible with the logo hidden. Resource 0 clears the back icon
     * and the action button background, and both click listeners become null. The literal 0
     * selects the int overload of setActionButton. Visibility of the action buttons is left as it
     * was.
     */
    private void initDefault() {
        setTitle(null);
        setActionButton(0, null);
        setBackButton(0, null);
    }

    public ImageButton getBackButton() {
        return mBackButton;
    }

    /**
     * 设置左边按钮图标和对应的点击事件
     *
     * @param res      按钮图标
     * @param listener 按钮点击事件
     */
    public void setBackButton(int res, OnClickListener listener) {
        mBackButton.setImageResource(res);
        mBackButton.setOnClickListener(listener);
    }

    public void setActionButton(int res, OnClickListener listener) {
        mActionButton.setBackgroundResource(res);
        mActionButton.setOnClickListener(listener);
    }

    public void setActionTxt(String res) {
        mActionButton.setText(res);
    }

    /**
     * 设置按其按钮文字和点击事件
     *
     * @param res  按钮文字
     * @param listener 按钮点击事件
     */
    public void setActionButton(String res, OnClickListener listener) {
        // Null or empty text hides the button and leaves its previous listener attached. Otherwise
        // the button is shown with the new text and listener.
        if (TextUtils.isEmpty(res)) {
            mActionButton.setVisibility(GONE);
        } else {
            mActionButton.setVisibility(VISIBLE);
            mActionButton.setText(res);
            mActionButton.setOnClickListener(listener);
        }
    }

    public void setActionSecondButton(int res, OnClickListener listener) {
        mActionSecondButton.setImageResource(res);
        mActionSecondButton.setOnClickListener(listener);
    }

    public void setImageLogo(int res) {
        // setTitle later shows the title again but does not restore linearAdd, which stays hidden.
        mTitleText.setVisibility(GONE);
        linearAdd.setVisibility(GONE);
        imgLogo.setVisibility(VISIBLE);
        imgLogo.setImageResource(res);
    }

    public TextView getTitleView() {
        return mTitleText;
    }

    public void setActionButtonVisibility(boolean isDispaly) {
        if (isDispaly) {
            mActionButton.setVisibility(VISIBLE);
        } else {
            mActionButton.setVisibility(GONE);
        }
    }

    public void setActionSecondButtonVisibility(boolean isDispaly) {
        if (isDispaly) {
            mActionSecondButton.setVisibility(VISIBLE);
        } else {
            mActionSecondButton.setVisibility(GONE);
        }
    }

    public void setActionSecondButtonSelect(boolean select) {
        mActionSecondButton.setSelected(select);
    }

    public void setActionButtonEnabled(boolean isEnabled) {
        mActionButton.setEnabled(isEnabled);
    }

    public void setTitle(String text) {
        mTitleText.setVisibility(VISIBLE);
        // INVISIBLE, unlike GONE, keeps the logo's space in the layout while the title is shown.
        imgLogo.setVisibility(INVISIBLE);
        mTitleText.setText(text);

    }

    @Override
    protected void onFinishInflate() {

        super.onFinishInflate();

        initView();

    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {

        // Each child is given the bar's full width and height at the origin. For example, bounds
        // l=0, t=50, r=1080, b=194 place every child at 0, 0, 1080, 144, so children overlap
        // instead of stacking.
        for (int i = 0; i < getChildCount(); i++) {

            View view = getChildAt(i);

            // l, t, r and b are in the parent's coordinates; the child is placed in this bar's own.
            view.layout(0, 0, r - l, b - t);

        }

    }

    private void initialize() {
        // With a non-null root, inflate attaches the layout to this bar, so the layout's root
        // becomes its child.
        LayoutInflater.from(getContext()).inflate(R.layout.top_bar_view, this);
    }

    public LinearLayout getAdd() {
        return linearAdd;
    }

    protected void initView() {
        mBackButton = (ImageButton) this.findViewById(R.id.left_btn);
        mActionButton = (Button) this.findViewById(R.id.right_btn);
        mActionSecondButton = (ImageButton) this.findViewById(R.id.right_second_btn);
        mTitleText = (TextView) this.findViewById(R.id.title);
        imgLogo = (ImageView) this.findViewById(R.id.imgLogo);
        topbar_view = (RelativeLayout) findViewById(R.id.topbar_view);
        linearAdd = (LinearLayout) findViewById(R.id.linearAdd);
    }

    public void startAnimation(int enterAnim, int exitAnim) {

        // The context must be an Activity, or these casts throw. When the activity is embedded in
        // a parent activity, the same transition is also applied to the parent.
        Activity parent = ((Activity) getContext()).getParent();

        if (parent != null) {
            parent.overridePendingTransition(enterAnim, exitAnim);
        }

        ((Activity) getContext()).overridePendingTransition(enterAnim, exitAnim);
    }
}
