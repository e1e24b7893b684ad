/*
 * Builds a title bar from XML flags at construction. initView adds one RelativeLayout row to this
 * vertical layout and reads the TitleBarElement attributes. For each flag that is set, it calls
 * one private add method, which creates a widget, positions it with RelativeLayout rules and wires
 * its click or focus to a TitleBarListener callback. Several widgets get fixed numeric ids so that
 * others can anchor to them with RIGHT_OF, LEFT_OF or BELOW, and some get string tags so that
 * later public calls such as setTitle, setTitleImage or addLeftCity find and update them instead
 * of building a second copy. The message badge and the buy-amount badge are driven afterwards by
 * setMessageCount and setBuyAmount.
 */
package com.obbero.yyg.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbero.yyg.R;
import com.obbero.yyg.utils.Logger;
import com.obbero.yyg.utils.Util;

/**
 * Vertical LinearLayout whose first child is a RelativeLayout title bar. XML boolean attributes
 * choose which buttons and fields are built, and clicks are forwarded to one TitleBarListener.
 * Every listener call checks mListener at click time, so setListener can be called after
 * inflation.
 */
public class TitleBarView extends LinearLayout
{

	/**
	 * Read inside every click and focus handler at event time; while it is null, events are
	 * dropped silently.
	 */
	private TitleBarListener mListener = null;
	private Context mContext = null;
	/**
	 * Only setTitle writes this, so a title given only through the XML title attribute leaves it
	 * null and getTitle returns null.
	 */
	private String mTitle = null;
	/**
	 * The single row that holds every widget added below; all tag lookups except the buy-amount
	 * ones search only this row.
	 */
	private RelativeLayout mTitleView = null;
	/**
	 * Point to the most recently added back and save buttons, and stay null when those buttons
	 * were never added.
	 */
	private ImageButton amBackBtn,amSaveBtn;

	private LayoutInflater inflater;
	/**
	 * Last drawable resource id passed to setTitleImage; it stays 0 until then.
	 */
	private int id;
	/**
	 * Kept after initView, so every later setTitle call that builds the title for the first time
	 * also checks it before adding the arrow.
	 */
	private boolean isAddArrowDown;
	
	
	/**
	 * With no attributes, initView builds only the empty row, and all widgets must come from the
	 * public add and set methods.
	 */
	public TitleBarView(Context context)
	{
		super(context);
		mContext = context;
		initView(null);
	}

	public TitleBarView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
		initView(attrs);
	}
	/**
	 * Badge from the most recent addMsgHintButton call; if both hint flags are set, the second
	 * hint is built last, so setMessageCount drives that badge.
	 */
	private TextView messageCount;
  
	/**
	 * Runs from both constructors; attrs is null for the code-only constructor, which skips every
	 * flag.
	 */
	private void initView(AttributeSet attrs)
	{
		
		setOrientation(LinearLayout.VERTICAL);
		
		mTitleView = new RelativeLayout(mContext);

		mTitleView.setBackgroundResource(R.drawable.title_bg_gray);
		
		
		// Full width and the fixed title_bar_height dimension; the -5 left margin shifts the row 5
		// px left of this layout's edge.
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,(int)getResources().getDimension(R.dimen.title_bar_height));
		ll.leftMargin = -5;
		mTitleView.setLayoutParams(ll);
		addView(mTitleView);
		
		// Flags are applied in a fixed order and widgets join the row in that order; where bounds
		// overlap, later siblings draw over earlier ones, which matters because many widgets align
		// to the same right edge.
		if (attrs != null)
		{
			TypedArray typedArray = mContext.obtainStyledAttributes(attrs,
					R.styleable.TitleBarElement);
			
			// Read before the title attribute so that the addTitle call below already knows
			// whether to add the arrow.
			isAddArrowDown = typedArray.getBoolean(R.styleable.TitleBarElement_isAddArrowDown, false);
			
			String title = typedArray.getString(R.styleable.TitleBarElement_title);
			if (title != null)
			{
				addTitle(title);
			}
			
			if (typedArray.getBoolean(R.styleable.TitleBarElement_isRightSreachText, false))
			{
				//文字
				addRightSreachText();
			}
			if (typedArray.getBoolean(R.styleable.TitleBarElement_isSreachInfo, false))
			{
				addSreachInfo();
			}
			
			if (typedArray.getBoolean(R.styleable.TitleBarElement_isSreach, false))
			{
				addSreach();
			}
			
			if (typedArray.getBoolean(R.styleable.TitleBarElement_isAddBackButton, false))
			{
				addBackButton();
			}
			if (typedArray.getBoolean(R.styleable.TitleBarElement_isAddSaveButton, false))
			{
				addSaveButton();
			}
			if (typedArray.getBoolean(R.styleable.TitleBarElement_isAddLeftSlideButton, false))
			{
				addLeftSlideButton();
			}
			if (typedArray.getBoolean(R.styleable.TitleBarElement_isAddRightMenuButton, false))
			{
				addRightMenuButton();
			}
			if (typedArray.getBoolean(R.styleable.TitleBarElement_isAddRegisterButton, false))
			{
				addRegisterButton();
			}
			if (typedArray.getBoolean(R.styleable.TitleBarElement_isAddSettingButton, false))
			{
				addSettingButton();
			}

			// Both hint flags may be set; the first frame sits 10 px from the right edge and the
			// second 50 dp from it.
			if (typedArray.getBoolean(R.styleable.TitleBarElement_isAddRightFirstMsgHint, false))
			{
				addMsgHintButton(true);
			}
			if (typedArray.getBoolean(R.styleable.TitleBarElement_isAddRightSecondMsgHint, false))
			{
				addMsgHintButton(false);
			}

			if (typedArray.getBoolean(R.styleable.TitleBarElement_isAddSearchButton, false))
			{
				addSearchButton();
			}

			if (typedArray.getBoolean(R.styleable.TitleBarElement_isAddMore, false))
			{
				addMoreButton();
			}
			
			// Returns the TypedArray to the framework, so it must not be read after this.
			typedArray.recycle();
		}

	}

	/**
	 * After repeated setBackButton calls this returns only the last button added.
	 */
	public ImageButton getBackButton() {
        return amBackBtn;
    }
	
	public ImageButton getSaveButton() {
        return amSaveBtn;
    }
	
	
	/**
	 * Returns the id stored by setTitleImage, not a value read back from the view.
	 */
	public int getTitleImage(){
		return id;
	}
	
	/**
	 * Stores id first, then creates or restyles the centred image; id must be a drawable resource
	 * because addTitleImage passes it to getDrawable.
	 */
	public void setTitleImage(int id){
		this.id = id;
		
		addTitleImage(id);
	}
	
	private void addBackButton(){
		ImageButton button = new ImageButton(mContext);
		// Id 2160 is the left anchor addSreachInfo uses with RIGHT_OF; without a back button that
		// rule has no sibling to attach to and RelativeLayout ignores it.
		button.setId(2160);
		
		button.setImageResource(R.drawable.back);
		button.setBackgroundColor(mContext.getResources().getColor(
				android.R.color.transparent));
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		button.setLayoutParams(lp);
		button.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				if (mListener != null)
				{
					mListener.onClickBackButton();
				}
			}
		});
		mTitleView.addView(button);
		amBackBtn = button;
	}
	
	private void addSaveButton(){
	    
	    ImageButton button = new ImageButton(mContext);
        button.setImageResource(R.drawable.add_icon);
        button.setBackgroundColor(mContext.getResources().getColor(
                android.R.color.transparent));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // Shares the right edge with the other right-aligned items in this class; none of them is
        // positioned relative to another.
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        button.setLayoutParams(lp);
        button.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                if (mListener != null)
                {
                    mListener.onClickSaveButton();
                }
            }
        });
        mTitleView.addView(button);
        amSaveBtn = button;
	}
	
	@SuppressLint("NewApi")
	private void addTitleImage(int id){
		ImageButton image = (ImageButton) mTitleView.findViewWithTag("tv_image");

		if (image == null)
		{
			ImageButton titleImage = new ImageButton(mContext);
			titleImage.setTag("tv_image");
			titleImage.setId(600);
			
			titleImage.setBackground(getResources().getDrawable(
					id));
			RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			rl.addRule(RelativeLayout.CENTER_IN_PARENT);
			// Centred in the row; the 100 and 10 margins and the 20 padding are raw pixels, not
			// dp.
			rl.leftMargin = 100;
			rl.rightMargin = 10;
			titleImage.setPadding(20, 0, 0, 0);
			titleImage.setLayoutParams(rl);
			mTitleView.addView(titleImage);
		}else{
			image.setBackground(getResources().getDrawable(
					id));
		}
		
		
	}
	
	/**
	 * Places an inflated search field between the city label (id 5060) and the right menu button
	 * (id 4050); a tap on its EditText, not a focus change, reaches onClickSreach.
	 */
	private void addSreach(){
		
		LinearLayout lin = (LinearLayout) mTitleView.findViewWithTag("tv_linear");

		if (lin == null)
		{
			inflater=LayoutInflater.from(mContext);
		    View view=inflater.inflate(R.layout.sreach_item ,null);
			view.setTag("lin");
			view.setId(750);
			
			// Integer arithmetic: for a device width of 1080 this is 540 + 154 = 694 px, about 64%
			// of the screen.
			RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(Util.getDeviceWidth() / 2 + Util.getDeviceWidth() / 7 ,LayoutParams.WRAP_CONTENT);
			rl.addRule(RelativeLayout.CENTER_IN_PARENT);
			rl.addRule(RelativeLayout.RIGHT_OF, 5060);
			rl.addRule(RelativeLayout.LEFT_OF, 4050);
			rl.leftMargin = 10;
			rl.rightMargin = 10;
			view.setPadding(20, 0, 0, 0);
			view.setLayoutParams(rl);
			
			EditText edit = (EditText) view.findViewById(R.id.sreach_edit);
			edit.setOnClickListener(new OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					if(mListener!=null){
						mListener.onClickSreach();
					}
				}
			});
			
			mTitleView.addView(view);
		}else{
			
			mTitleView.addView(lin);
		}

		
	}
	@SuppressLint("NewApi")
	private void addSreachInfo(){
		LinearLayout lin = (LinearLayout) mTitleView.findViewWithTag("tv_sreach_info");

		Logger.e("tag", "addSreachInfo");
		if (lin == null)
		{
			inflater=LayoutInflater.from(mContext);
		    View view=inflater.inflate(R.layout.sreach_info_item ,null , false);
			view.setTag("tv_sreach");
			view.setId(8250);
			
			RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
			rl.addRule(RelativeLayout.CENTER_IN_PARENT);
			rl.addRule(RelativeLayout.RIGHT_OF, 2160);
			rl.addRule(RelativeLayout.LEFT_OF, 2358);
			rl.leftMargin = 20;
			rl.rightMargin = 20;
			view.setPadding(20, 0, 0, 0);
			view.setLayoutParams(rl);
			
			EditText edit = (EditText) view.findViewById(R.id.sreach_edit);
			// Fires on both gaining and losing focus and passes only the EditText, so the listener
			// must call hasFocus on it to tell the two apart.
			edit.setOnFocusChangeListener(new OnFocusChangeListener()
			{
				
				@Override
				public void onFocusChange(View v, boolean hasFocus)
				{
					if(mListener!=null){
						mListener.onClickSreachInfo(v);
					}
				}
			});
			Logger.e("tag", "addSreachInfo--ok");
			mTitleView.addView(view);
		}
	
	}
	
	/**
	 * A null title returns with nothing changed. The first call builds the title text with id 500
	 * and tag tv_title, and later calls only replace its text.
	 */
	private void addTitle(String title)
	{
		if(title == null)
			return;
		TextView tv = (TextView) mTitleView.findViewWithTag("tv_title");

		if (tv == null)
		{
			TextView tvTitle = new TextView(mContext);
			tvTitle.setText(title);
			tvTitle.setTag("tv_title");
			tvTitle.setId(500);
			tvTitle.setTextColor(mContext.getResources().getColor(R.color.text_color));
			tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
			RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			rl.addRule(RelativeLayout.CENTER_IN_PARENT);
			rl.leftMargin = 100;
			rl.rightMargin = 10;
			// 80 px of padding on each side, single-line mode and the end ellipsis keep a long
			// title on one line, trimmed with an ellipsis.
			tvTitle.setPadding(80, 0, 80, 0);
			tvTitle.setLayoutParams(rl);
			tvTitle.setSingleLine(true);
			tvTitle.setEllipsize(TextUtils.TruncateAt.END);
			mTitleView.addView(tvTitle);
			
			// Click handlers for the title text and the arrow are attached when the title is first
			// created and read mListener at click time, like the other buttons. Later setTitle calls
			// reuse the existing view.
			if(isAddArrowDown){
				ImageButton button = new ImageButton(mContext);
				button.setImageResource(R.drawable.icon_arrowdown);
				button.setBackgroundColor(mContext.getResources().getColor(
						android.R.color.transparent));
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				// -1 is RelativeLayout.TRUE; BELOW 500 puts the arrow under the title text, which
				// carries that id.
				lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
				lp.addRule(RelativeLayout.BELOW, 500);
				button.setLayoutParams(lp);
				tvTitle.setOnClickListener(new OnClickListener()
				{
					
					@Override
					public void onClick(View v)
					{
						if(mListener!=null){
							mListener.onClickArrowDownButton();
						}
					}
				});
				button.setOnClickListener(new OnClickListener()
				{
					
					@Override
					public void onClick(View v)
					{
						if(mListener!=null){
							mListener.onClickArrowDownButton();
						}
					}
				});
				
				mTitleView.addView(button);
			}
		}
		else
		{
			tv.setText(title);
		}

	}

	/**
	 * Does nothing unless some descendant of this layout carries the TAG_SHOPPING_CART tag. When
	 * one does, it builds a frame with a red image and a centred count text tagged TAG_BUY_AMOUNT,
	 * and adds it top-right to the view tagged TAG_SHOPPING_CART_FRAMELAYOUT. These lookups use
	 * this layout's findViewWithTag, so they search the whole hierarchy, not only the title row.
	 */
	public void addBuyAmountView() {
		// 查找购物车
		ImageButton shoppingcartButton = (ImageButton) findViewWithTag(TAG_SHOPPING_CART);
		if (shoppingcartButton != null) {
			// 找到布局添加点
			FrameLayout bgFrameLayout = (FrameLayout) findViewWithTag(TAG_SHOPPING_CART_FRAMELAYOUT);
			// 添加FrameLayout布局
			FrameLayout frameLayout = new FrameLayout(mContext);
			FrameLayout.LayoutParams frLayoutParams = new FrameLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			frLayoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
			frameLayout.setLayoutParams(frLayoutParams);
			frameLayout.setTag(TGA_BUY_AMOUNT_BG);
			// 添加背景图
			FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			flp.gravity = Gravity.CENTER;
			ImageView imageView = new ImageView(mContext);
			imageView.setImageResource(R.drawable.icon_on_red);
			imageView.setBackgroundColor(getResources().getColor(
					android.R.color.transparent));
			imageView.setLayoutParams(flp);
			frameLayout.addView(imageView);
			// 添加值显示
			FrameLayout.LayoutParams tflp = new FrameLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			tflp.setMargins(5, 5, 5, 5);
			TextView textView = new TextView(mContext);
			tflp.gravity = Gravity.CENTER;
			textView.setLayoutParams(tflp);
			textView.setTag(TAG_BUY_AMOUNT);
			frameLayout.addView(textView);
			// 添加到布局里面
			bgFrameLayout.addView(frameLayout);
		}
	}
	
	/**
	 * Tags used with findViewWithTag, which matches by equals and returns the first match in
	 * traversal order.
	 */
	private final String TAG_SHOPPING_CART = "TAG_SHOPPING_CART";
	private final String TAG_BUY_AMOUNT = "TAG_BUY_AMOUNT";
	private final String TGA_BUY_AMOUNT_BG = "TAG_BUY_AMOUNT_BG";
	private final String TAG_SHOPPING_CART_FRAMELAYOUT = "TAG_SHOPPING_CART_FRAMELAYOUT";
	private final String TGA_MSG_HINT = "TGA_MSG_HINT";
	
	/**
	 * Has no horizontal rule, so it sits at the row's left edge, the same spot the back button and
	 * the city label use.
	 */
	private void addLeftSlideButton(){
		ImageButton button = new ImageButton(mContext);
		button.setImageResource(R.drawable.help_icon);
		button.setBackgroundColor(mContext.getResources().getColor(
				android.R.color.transparent));
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		button.setLayoutParams(lp);
		button.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				if (mListener != null)
				{
					mListener.onClickSlideButton();
				}
			}
		});
		mTitleView.addView(button);
		
	}
	
	//about右频文字
	private void addRightSreachText()
	{
		TextView textView = new TextView(mContext);
		textView.setId(2358);
		textView.setText(R.string.sreach_text);
		textView.setTextColor(getResources().getColor(R.color.text_color));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.rightMargin = 20;
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		textView.setLayoutParams(lp);
		textView.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (mListener != null)
				{
					mListener.onClickRightSreachText();
				}
			}
		});
		mTitleView.addView(textView);
	}

	// about右频文字
	public void addRightText(String text)
	{
		TextView textView = new TextView(mContext);
		textView.setText(text);
		textView.setTextColor(getResources().getColor(R.color.text_color));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.rightMargin = 20;
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		textView.setLayoutParams(lp);
		textView.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (mListener != null)
				{
					mListener.onClickRightText();
				}
			}
		});
		mTitleView.addView(textView);
	}

	private void addRightMenuButton(){
		ImageButton button = new ImageButton(mContext);
		// Id 4050 is the right-hand anchor for the addSreach field.
		button.setId(4050);
		button.setImageResource(R.drawable.btn_plus_selector);
		button.setBackgroundColor(mContext.getResources().getColor(
				android.R.color.transparent));
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		button.setLayoutParams(lp);
		button.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				if (mListener != null)
				{
					mListener.onClickMenuButton();
				}
			}
		});
		mTitleView.addView(button);
	}
	
	
	private void addRegisterButton()
	{
		TextView textView = new TextView(mContext);
		textView.setBackgroundColor(mContext.getResources().getColor(
				android.R.color.transparent));
		textView.setText(R.string.title_register);
		textView.setTextColor(getResources().getColor(R.color.title_register_color));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Right margin of 15 px, unlike the 20 px used by the other right-side texts.
		lp.rightMargin = 15;
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		textView.setLayoutParams(lp);
		textView.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (mListener != null)
				{
					mListener.onClickRegisterButton();
				}
			}
		});
		mTitleView.addView(textView);
	}

	private void addSettingButton()
	{
		ImageButton button = new ImageButton(mContext);
		button.setImageResource(R.drawable.share);
		button.setBackgroundColor(mContext.getResources().getColor(
				android.R.color.transparent));
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		button.setLayoutParams(lp);
		button.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				if (mListener != null)
				{
					mListener.onClickSettingButton();
				}
			}
		});
		mTitleView.addView(button);
	}
	
	/**
	 * Builds a frame aligned to the row's right edge that holds the message button and, over its
	 * top-right corner, the count badge. The badge starts INVISIBLE, so it keeps its layout space
	 * while hidden, and this call replaces whatever messageCount pointed to before.
	 */
	private void addMsgHintButton(boolean isRightFirst){
		FrameLayout frameLayout = new FrameLayout(mContext);
		frameLayout.setTag("TGA_MSG_HINT_FRAME");
		RelativeLayout.LayoutParams rLp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		if(isRightFirst) {
			rLp.rightMargin = 10;
		}else{
			// Only the second hint converts its margin from dp; at density 2.0 this is 100 px.
			rLp.rightMargin = dip2px(50);
		}
		frameLayout.setLayoutParams(rLp);
		mTitleView.addView(frameLayout);

		ImageButton btnMsgHint = new ImageButton(mContext);
		btnMsgHint.setTag(TGA_MSG_HINT);
		btnMsgHint.setImageResource(R.drawable.message_icon);
		btnMsgHint.setBackgroundColor(mContext.getResources().getColor(
				android.R.color.transparent));
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		btnMsgHint.setLayoutParams(lp);
		btnMsgHint.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				if (mListener != null)
				{
					mListener.onClickMsgHintButton();
				}
			}
		});
		frameLayout.addView(btnMsgHint);
		// 消息个数, setMessageCount 显示
		messageCount = new TextView(mContext);
		messageCount.setBackgroundResource(R.drawable.icon_on_red);
		messageCount.setTextColor(getResources().getColor(R.color.white));
		messageCount.setGravity(Gravity.CENTER);
		FrameLayout.LayoutParams countLp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		countLp.gravity = Gravity.RIGHT | Gravity.TOP;
		messageCount.setLayoutParams(countLp);
		messageCount.setVisibility(View.INVISIBLE);
		frameLayout.addView(messageCount);
	}

	/**
	 * Does nothing when no hint button was added. For example, 0 or a negative count hides the
	 * badge, 7 shows "7" at 13 sp, 42 shows "42" at 11 sp, and 150 shows "99+" at 9 sp. Text size
	 * shrinks as the digit count grows so the label fits the same red background.
	 */
	public void setMessageCount(int count){
		if(messageCount != null){
			if(count <= 0) {
				messageCount.setVisibility(View.INVISIBLE);
			}else if(count > 0 && count < 10){
				messageCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
				messageCount.setText(String.valueOf(count));
				messageCount.setVisibility(View.VISIBLE);
			}else if(count >= 10 && count < 100){
				messageCount.setTextSize(TypedValue.COMPLEX_UNIT_SP,11);
				messageCount.setText(String.valueOf(count));
				messageCount.setVisibility(View.VISIBLE);
			}else{
				messageCount.setTextSize(TypedValue.COMPLEX_UNIT_SP,9);
				messageCount.setText("99+");
				messageCount.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Adding 0.5 before the int cast rounds positive results to the nearest pixel; for example, 50
	 * dp at density 1.5 gives 75.5, which becomes 75.
	 */
	private int dip2px(float dipValue) {
		float scale = mContext.getResources().getDisplayMetrics().density;
		return (int)(dipValue * scale + 0.5f);
	}

	private void addSearchButton() {
		ImageButton button = new ImageButton(mContext);
		// Id 888 is set on this button, but no rule in this class anchors to it.
		button.setId(888);
		button.setImageResource(R.drawable.btn_search);
		button.setBackgroundColor(mContext.getResources().getColor(
				android.R.color.transparent));
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		button.setLayoutParams(lp);
		button.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (mListener != null)
				{
					mListener.onClickSearchButton();
				}
			}
		});
		mTitleView.addView(button);
	}

	private void addMoreButton()
	{
		ImageButton button = new ImageButton(mContext);
		button.setImageResource(R.drawable.btn_more);
		button.setBackgroundColor(mContext.getResources().getColor(
				android.R.color.transparent));
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		button.setLayoutParams(lp);
		button.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (mListener != null)
				{
					mListener.onClickMoreButton();
				}
			}
		});
		mTitleView.addView(button);
	}
	
	
	/**
	 * Returns only what setTitle last stored, which can differ from the text on screen.
	 */
	public String getTitle()
	{
		return mTitle;
	}
	
	/**
	 * Null until a title has been set, either from XML or through setTitle.
	 */
	public TextView getTitleView(){

		return (TextView) mTitleView.findViewWithTag("tv_title");
	}

	/**
	 * A null title is stored, but the displayed text stays as it was because addTitle returns
	 * early.
	 */
	public void setTitle(String title)
	{
		this.mTitle = title;

		addTitle(title);
	}
	
	
	
	@SuppressLint("NewApi")
	public void addLeftCity(String text){
	
		TextView tv = (TextView) mTitleView.findViewWithTag("city_title");
		if(tv == null){
			Drawable arrowDown = getResources().getDrawable(R.drawable.btn_arrowdown);
			// setCompoundDrawables draws with the drawable's current bounds, so they are set to
			// its minimum size first; otherwise the arrow may not appear.
			arrowDown.setBounds(0, 0, arrowDown.getMinimumWidth(), arrowDown.getMinimumHeight());
			
			TextView cityText=new TextView(mContext);
			cityText.setTag("city_title");
			//đặt id
			cityText.setId(5060);
			
			//đặt hình ảnh ở bên trái ,trên ,phải,dưới
			cityText.setCompoundDrawables(null, null, arrowDown, null);
			cityText.setTextColor(mContext.getResources().getColor( R.color.text_color));
			cityText.setText(text);
			cityText.setPadding(10, 0, 0, 0);
			cityText.setGravity(Gravity.CENTER);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.CENTER_VERTICAL);
			cityText.setLayoutParams(lp);
			cityText.setOnClickListener(new OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					if(mListener!=null){
						mListener.onClickLeftCityButton(v);
					}
					
				}
			});
			mTitleView.addView(cityText);
		}else{
			Drawable arrowDown = getResources().getDrawable(R.drawable.btn_arrowdown);
			arrowDown.setBounds(0, 0, arrowDown.getMinimumWidth(), arrowDown.getMinimumHeight());
			//đặt hình ảnh ở bên trái ,trên ,phải,dưới
			tv.setCompoundDrawables(null, null, arrowDown, null);
			tv.setText(text);
		}
		
	}
	
	/**
	 * Each call adds another back button, since addBackButton never checks for an existing one,
	 * and getBackButton then returns the newest.
	 */
	public void setBackButton(){
		addBackButton();
	}
	
	/**
	 * Builds the badge on first use if the cart views exist, then looks the text up again; if the
	 * cart views are absent, both lookups return null and nothing happens.
	 */
	public void setBuyAmount(int amount) {
		// 查找到加购个数TextView控件
		TextView textView = (TextView) findViewWithTag(TAG_BUY_AMOUNT);
		// 如果为空，那么添加加购个数布局
		if (textView == null) {
			addBuyAmountView();
		}
		// 查找到加购个数TextView控件
		TextView textView1 = (TextView) findViewWithTag(TAG_BUY_AMOUNT);
		if (textView1 != null) {
			FrameLayout textViewBg = (FrameLayout) findViewWithTag(TGA_BUY_AMOUNT_BG);
			// A positive amount shows the badge with that number. Zero or less hides it with GONE
			// but leaves the last text in place, which getBuyAmount still reads.
			if (amount > 0) {
				textViewBg.setVisibility(View.VISIBLE);
				textView1.setText(String.valueOf(amount));
			} else {
				textViewBg.setVisibility(View.GONE);
			}
		}
	}

	public TextView getBuyAmountTextView(){
		return (TextView) findViewWithTag(TAG_BUY_AMOUNT);
	}
	
	/**
	 * Returns 0 when no badge text view exists or its text is empty; otherwise it parses the
	 * current text.
	 */
	public int getBuyAmount() {
		//查找到加购个数TextView控件
		TextView textView = (TextView) findViewWithTag(TAG_BUY_AMOUNT);
		int amount = 0;
		if (textView != null) {
			//如果获取的数据有效则做解析到int型，否则都为0
			if (textView.getText() != null && !textView.getText().equals("")) {
				// Integer.valueOf throws NumberFormatException for text that is not a decimal int;
				// setBuyAmount only writes String.valueOf of an int.
				amount = Integer.valueOf(textView.getText().toString());
			}
		}
		return amount;
	}

	public TitleBarListener getListener()
	{
		return mListener;
	}

	/**
	 * May be called at any time, because each handler reads the field when the event arrives;
	 * passing null stops all callbacks.
	 */
	public void setListener(TitleBarListener listener)
	{
		this.mListener = listener;
	}

	/**
	 * Callbacks run from view click and focus handlers on the UI thread, and implementations must
	 * supply every method, including ones this view does not call.
	 */
	public interface TitleBarListener
	{
		void onClickBackButton();
		void onClickSreach();
		void onClickSreachInfo(View view);
		void onClickRightSreachText();
		void onClickSaveButton();
		void onClickSlideButton();
		void onClickRightText();
		void onClickMenuButton();
		void onClickRegisterButton();
		void onClickSettingButton();
		void onClickMsgHintButton();
		void onClickSearchButton();
		void onClickMoreButton();
		//mũi tên xuống
		void onClickArrowDownButton();
		void onClickLeftCityButton(View view);
		void onClickType(View view);
		void onClickCartButton();
	}

}
