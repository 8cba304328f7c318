/*
 * Builds a paged strip of recommended-app icons inside the activity's ViewFlipper, and opens a
 * market link when an icon is tapped. initViewFlipper starts AccumThread. That thread picks 6
 * slots per page in landscape or 4 in portrait, then has setViewFlipper fetch the list through
 * JsonModule and download every icon. It then messages mAfterAccum, which adds the pages to the
 * flipper and gives each slot its click handler. The fields i_max, i_create, layoutItem and json
 * are written by that thread and read later by the handler and the click listeners. Drags and
 * flings on the flipper page through the views.
 */
package com.jalnozo.core.commonview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ViewFlipper;

import com.jalnozo.core.LogUtil;
import com.jalnozo.core.R;
import com.jalnozo.core.network.JsonModule;

import java.io.InputStream;
import java.net.URL;

/**
 * Serves as the gesture listener fed by gd and as the touch listener for the flipper, its frame
 * and every icon button.
 */
public class RecommendApp implements GestureDetector.OnGestureListener, View.OnTouchListener {
	
	String TAG="RecommendApp";
	Activity _Activity;
	private GestureDetector gd;
	ViewFlipper flipper;
	FrameLayout fl_app;
	
	InputStream is;
	Bitmap bit;
	LinearLayout liner;
	 
	JsonModule json;
	/**
	 * One inflated page per entry. setViewFlipper builds them, and mAfterAccum adds them to the
	 * flipper in page order.
	 */
	View[] layoutItem;
	
	private String str_url;
	/**
	 * Page count, ceil(items / i_max). It stays 0 for an empty list, so the handler adds no pages
	 * and onFling never flips.
	 */
	int i_create;
	/**
	 * Filled by the no-argument showMarketDialog. Its button listeners read this array at tap
	 * time, so a newer dialog replaces the URLs an older one would open.
	 */
	String []str_market_url = new String[4];
	/**
	 * Absolute item index of the last tapped slot. Click listeners set it just before
	 * showMarketDialog() reads it.
	 */
	private int i_dialog_index;
	
	/**
	 * Slots per page. It stays 0 until AccumThread.run sets it, and setViewFlipper divides by it.
	 */
	public int i_max = 0;
	/**
	 * The page layout holds six slots; slots five and six are hidden when the portrait count is in
	 * use.
	 */
	static int MAX_ORIENTATION_LANDSCAPE = 6;
	static int MAX_ORIENTATION_PORTRAIT = 4;
	
	/**
	 * Only keeps the activity. Views are looked up later in initViewFlipper, so the activity's
	 * layout must already hold the flipper by then.
	 */
	public RecommendApp(Activity activity){
		LogUtil.e("DHL", "RecommendApp");
		this._Activity = activity;
		
		activity.getApplicationContext();
		liner = (LinearLayout) View.inflate(activity, R.layout.recommend_appsite, null);
	}
	
	public void setRecommendApp(String str_url){
		initViewFlipper(str_url);
	}
	
	/**
	 * Runs on AccumThread. It loads the list from str_url, inflates one page per i_max items and
	 * downloads each icon into its slot. The pages stay unattached until mAfterAccum adds them.
	 */
	public void setViewFlipper(){
		
		LayoutInflater inflater = (LayoutInflater) _Activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		json = new JsonModule();
		json.recommand(str_url);
		int i_size = json.getLength();
		if(i_size == 0) return;
		
		// Ceiling division: 10 items with i_max 4 gives (9/4)+1 = 3 pages, and 8 items gives 2.
		i_create = ((i_size-1)/i_max)+1; // 추가할 페이지 레이아웃 개수.
		layoutItem = new View[i_create]; // 페이지별 레이아웃.
			
		// Running item index across all pages. i_count % i_max picks the slot on the current page.
		int i_count = 0;
		for(int i=0; i<i_create; i++){
			
			layoutItem[i] = inflater.inflate(R.layout.addview_recommend_app, null);
			// Sized i_max, so in portrait only slots one to four are filled; five and six get no
			// images and no touch listeners.
			ImageButton[] ibtn = new ImageButton[i_max];
			ImageView[] iv = new ImageView[i_max];
			
			ibtn[0] = (ImageButton) layoutItem[i].findViewById(R.id.BTN_RECOMMEND_ICON_1);
			ibtn[1] = (ImageButton) layoutItem[i].findViewById(R.id.BTN_RECOMMEND_ICON_2);
			ibtn[2] = (ImageButton) layoutItem[i].findViewById(R.id.BTN_RECOMMEND_ICON_3);
			ibtn[3] = (ImageButton) layoutItem[i].findViewById(R.id.BTN_RECOMMEND_ICON_4);
			iv[0] = (ImageView) layoutItem[i].findViewById(R.id.IMG_RECOMMEND_ADD_1);
			iv[1] = (ImageView) layoutItem[i].findViewById(R.id.IMG_RECOMMEND_ADD_2);
			iv[2] = (ImageView) layoutItem[i].findViewById(R.id.IMG_RECOMMEND_ADD_3);
			iv[3] = (ImageView) layoutItem[i].findViewById(R.id.IMG_RECOMMEND_ADD_4);
			
			if(i_max == MAX_ORIENTATION_LANDSCAPE){
				ibtn[4] = (ImageButton) layoutItem[i].findViewById(R.id.BTN_RECOMMEND_ICON_5);
				ibtn[5] = (ImageButton) layoutItem[i].findViewById(R.id.BTN_RECOMMEND_ICON_6);
				iv[4] = (ImageView) layoutItem[i].findViewById(R.id.IMG_RECOMMEND_ADD_5);
				iv[5] = (ImageView) layoutItem[i].findViewById(R.id.IMG_RECOMMEND_ADD_6);
			}else{
				// Portrait pages drop slots five and six with GONE, so they take no space.
				layoutItem[i].findViewById(R.id.RR_RECOMMEND_APP_05).setVisibility(View.GONE);
				layoutItem[i].findViewById(R.id.RR_RECOMMEND_APP_06).setVisibility(View.GONE);
			}
			
			// Only the last page can be partly filled.
			if( (i_create-1) <= i )
			{
				// 마지막 페이지의 빈 칸은 숨긴다 (의도적으로 다음 case로 이어진다).
				switch(i_size % i_max){
					// A remainder of 0 means the last page is full. Otherwise the case for the
					// remainder hides the next slot and falls through to hide the rest. For
					// example, 10 items in portrait gives 10 % 4 = 2, hiding slots three and four.
					// INVISIBLE keeps their space, so the shown icons stay where they are.
					case 0:
						break;
						
					case 1:
						layoutItem[i].findViewById(R.id.RR_RECOMMEND_APP_02).setVisibility(View.INVISIBLE);
					case 2:
						layoutItem[i].findViewById(R.id.RR_RECOMMEND_APP_03).setVisibility(View.INVISIBLE);
					case 3:
						layoutItem[i].findViewById(R.id.RR_RECOMMEND_APP_04).setVisibility(View.INVISIBLE);
					case 4:
						// The landscape checks leave slots already GONE in portrait alone. In
						// landscape, 10 items gives 10 % 6 = 4, which hides slots five and six.
						if(i_max == MAX_ORIENTATION_LANDSCAPE){
							layoutItem[i].findViewById(R.id.RR_RECOMMEND_APP_05).setVisibility(View.INVISIBLE);
						}
					case 5:
						if(i_max == MAX_ORIENTATION_LANDSCAPE){
							layoutItem[i].findViewById(R.id.RR_RECOMMEND_APP_06).setVisibility(View.INVISIBLE);
						}
						break;
				}
				
				if(i_size == 0 || i_size%i_max !=0){// 나누어 떨어지지 않으면 나머지 개수만큼 이미지를 보여줄꺼다. 
					// Draws only the remainder. For 10 items in portrait, i_count starts at 8, so
					// items 8 and 9 go to slots one and two.
					for(int j=0; j<i_size%i_max; j++,i_count++){ 
						setDrawImage((i_count), json, ibtn[i_count%i_max], iv[i_count%i_max]);
					}
				}else{ // 그게 아니면 전부 다 보여줄꺼다. 
					// A full last page draws all i_max slots.
					for(int j=0; j<i_max; j++,i_count++){
						setDrawImage((i_count), json, ibtn[i_count%i_max], iv[i_count%i_max] );
					}
				}
			}
			else // 그게 아니면 맥스사이즈만큼 보여줄꺼다.
			{
				// Every earlier page is full, so all i_max slots get an item.
				for(int j=0; j<i_max; j++,i_count++){
					setDrawImage((i_count), json, ibtn[i_count%i_max], iv[i_count%i_max]);
				}
			}
			
			// Icons also send touches to onTouch, so a drag that starts on an icon still reaches
			// gd and the activity.
			layoutItem[i].findViewById(R.id.BTN_RECOMMEND_ICON_1).setOnTouchListener(this);
			layoutItem[i].findViewById(R.id.BTN_RECOMMEND_ICON_2).setOnTouchListener(this);
			layoutItem[i].findViewById(R.id.BTN_RECOMMEND_ICON_3).setOnTouchListener(this);
			layoutItem[i].findViewById(R.id.BTN_RECOMMEND_ICON_4).setOnTouchListener(this);
			if(i_max == MAX_ORIENTATION_LANDSCAPE){
				layoutItem[i].findViewById(R.id.BTN_RECOMMEND_ICON_5).setOnTouchListener(this);
				layoutItem[i].findViewById(R.id.BTN_RECOMMEND_ICON_6).setOnTouchListener(this);
			}
		}
	}
	
	/**
	 * Stores the list URL, wires gestures for the flipper and its frame, and starts the background
	 * load. Both views must be in the activity's layout, or the listener calls fail.
	 */
	public void initViewFlipper(String str_url){
	
		this.str_url = str_url;
		gd = new GestureDetector(this);
		flipper = (ViewFlipper)_Activity.findViewById(R.id.VIEWFLIPPER_RECOMMEND_APP);
		flipper.setOnTouchListener(this);
		
		fl_app = (FrameLayout) _Activity.findViewById(R.id.FL_RECOMMEND_FLIPPING_APP);
		fl_app.setOnTouchListener(this);
		
		// mAfterAccum was made with this object, so its handleMessage runs on that thread's
		// looper, not on AccumThread.
		mThread = new AccumThread(mAfterAccum);
		mThread.start();
	}
	
	public void setNext(){
		// Animations are reloaded on each call, so a setPrev in between does not leave reversed
		// ones behind.
		flipper.setInAnimation(AnimationUtils.loadAnimation(_Activity, R.anim.core_push_left_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(_Activity, R.anim.core_push_left_out));
		flipper.showNext();
	}
	
	public void setPrev(){
		flipper.setInAnimation(AnimationUtils.loadAnimation(_Activity, R.anim.core_push_right_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(_Activity, R.anim.core_push_right_out));
		flipper.showPrevious();
	}
	
	/**
	 * Single-market variant. Only the first button is shown, labelled marketName, and tapping it
	 * opens str_link in an ACTION_VIEW intent. The dialog itself stays open.
	 */
	public void showMarketDialog(String marketName, final String str_link){
		LinearLayout liner = (LinearLayout) View.inflate(_Activity, R.layout.dialog_recommend_market, null);
		
		Button []btn = new Button[4];
		
		btn[0] = (Button) liner.findViewById(R.id.BTN_RECOMMEND_1);
		btn[1] = (Button) liner.findViewById(R.id.BTN_RECOMMEND_2);
		btn[2] = (Button) liner.findViewById(R.id.BTN_RECOMMEND_3);
		btn[3] = (Button) liner.findViewById(R.id.BTN_RECOMMEND_4);
		
		// Starts at 1 so that only the first button stays visible.
		for(int i=1; i< 4; i++){
			btn[i].setVisibility(View.GONE);
		}
		btn[0].setText(marketName);
		
		btn[0].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(str_link));
				_Activity.startActivity(intent);
			}
		});
		
		new AlertDialog.Builder(_Activity)
		.setView(liner)
		.setNegativeButton(R.string.str_dialog_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		}).show();
	}
	
	/**
	 * Multi-market variant. It reads up to four market entries for item i_dialog_index and labels
	 * one button per entry.
	 */
	public void showMarketDialog(){
		LinearLayout liner = (LinearLayout) View.inflate(_Activity, R.layout.dialog_recommend_market, null);
		
		Button []btn = new Button[4];
		String []str_market = new String[4];
		
		btn[0] = (Button) liner.findViewById(R.id.BTN_RECOMMEND_1);
		btn[1] = (Button) liner.findViewById(R.id.BTN_RECOMMEND_2);
		btn[2] = (Button) liner.findViewById(R.id.BTN_RECOMMEND_3);
		btn[3] = (Button) liner.findViewById(R.id.BTN_RECOMMEND_4);
		
		for(int i=0; i<4; i++){
			// setMarketUrl selects entry i, and getMarketName and getMarketUrl then read that
			// selection, so these three calls must keep this order.
			json.setMarketUrl(i_dialog_index, i);
			str_market[i] = json.getMarketName();
			str_market_url[i] = json.getMarketUrl();
			btn[i].setText(str_market[i]);
			
			// The first entry with an empty name or URL ends the list. The switch falls through to
			// hide that button and each later one, so i = 2 hides buttons three and four. For i =
			// 0 no case matches, so the first button stays visible with an empty label and no
			// listener.
			if(str_market[i].equals("") || str_market_url[i].equals(""))
			{
				switch(i){
				case 1 :
					btn[1].setVisibility(View.GONE);
				case 2: 
					btn[2].setVisibility(View.GONE);
				case 3:
					btn[3].setVisibility(View.GONE);
				}
				break;
			}
			// Fixed copy of i for the listener. The URL itself is read from str_market_url only
			// when tapped.
			final int icount = i;
			btn[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(str_market_url[icount]));
					_Activity.startActivity(intent);
				}
			});
		}
		
		new AlertDialog.Builder(_Activity)
		.setView(liner)
		.setNegativeButton(R.string.str_dialog_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		}).show();
	}
	

	/**
	 * Message dialog whose OK button only closes it.
	 */
	public void showDialogEmpty(){
			new AlertDialog.Builder(_Activity)
			.setMessage(R.string.str_recommand_dialog_empty_message)
			.setPositiveButton(R.string.str_dialog_ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
			}).show();
	}
		
	/**
	 * Blocking network read and decode. Here it runs inside AccumThread through setViewFlipper.
	 * Any exception is swallowed, and the method returns whatever bit last held: the previous
	 * icon, or null if none was decoded yet.
	 */
	public Bitmap getImage(String url) {
		try {
			is = new URL(url).openStream();
			bit = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
		}
		return bit;
	}
	
	/**
	 * Fills one slot from item i_position. The icon becomes the button background, and the add
	 * image becomes the ImageView background. An empty URL skips the download and leaves that view
	 * transparent.
	 */
	public void setDrawImage(int i_position, JsonModule json, ImageButton btn, ImageView iv ){
		String str_url = json.getIconUrl(i_position);
		String str_add_url = json.getIconAddUrl(i_position);
		if( !str_url.equals("") )
			btn.setBackgroundDrawable(new BitmapDrawable(getImage(str_url)));
		else
			btn.setBackgroundColor(Color.TRANSPARENT);
		if( !str_add_url.equals("") )
			iv.setBackgroundDrawable(new BitmapDrawable(getImage(str_add_url)));
		else
			iv.setBackgroundColor(Color.TRANSPARENT);
		
	}
	/**
	 * Start and end x of the latest drag on the flipper, kept between the down and up events.
	 */
	private float xAtDown, xAtUp;
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every event also goes to gd, so onFling can fire as well as the drag check below.
		gd.onTouchEvent(event);
		// Touches on the frame are consumed here and never reach the activity.
		if(v == fl_app)
			return true;
		if(v == flipper){
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
	             xAtDown = event.getX();
			}else if (event.getAction() == MotionEvent.ACTION_UP) {
             	xAtUp = event.getX();
                // A move of more than 30 px flips. Down at 200 and up at 150 gives 150 < 170, so
                // next; up at 250 gives 250 > 230, so previous.
                if ( xAtUp < xAtDown-30 ) {
                	setNext();
                }else if( xAtUp > xAtDown+30){
                	setPrev();
                }
			}
		}
        // Other views pass the event on to the activity and return its result.
        return _Activity.onTouchEvent(event);
	}

	/**
	 * A fling needs more than 60 px of travel and more than 100 px/s horizontal speed.
	 */
	protected static final int SWIPE_MIN_DISTANCE = 60;
	protected static final int SWIPE_THRESHOLD_VELOCITY = 100;

	float LastY;
	/**
	 * e1 is the down event and e2 the up event. A leftward fling shows the next page and a
	 * rightward one the previous, only when there is more than one page. Exceptions are swallowed,
	 * and the fling is always reported as handled.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
			try {
				
			// right to left swipe .. go to next
			if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY ) {
				if(i_create > 1)
					setNext();
			}
			// left to right swipe .. go to prev
			else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY ) {
				if(i_create > 1)
					setPrev();
			}
			
			} catch (Exception e) {
			
			}
			return true;
	}

	Handler mHandler = new Handler();
	/**
	 * Runs after the background load. It hides the progress bar, reveals the flipper, attaches
	 * each page and wires the click listeners for its slots.
	 */
	Handler mAfterAccum = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Nothing is attached while the thread's mQuit flag is set.
			if(mThread.mQuit == false){
				ProgressBar pb = (ProgressBar) _Activity.findViewById(R.id.PROGRESS_RECOMMEND_APP);
				// The flipper is made visible only when the progress bar is found in the layout.
				if(pb != null){
					pb.setVisibility(View.GONE);
					flipper.setVisibility(View.VISIBLE);
				}
				
				for(int i=0; i<i_create; i++)
				{
					// Pages are added in order, so with an initially empty flipper, getChildAt(i)
					// below returns page i.
					flipper.addView(layoutItem[i]);
					// rowIndex is fixed per page, so each listener computes its item as page *
					// i_max + slot.
					final int rowIndex = i;
					flipper.getChildAt(i).findViewById(R.id.BTN_RECOMMEND_ICON_1).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try{
							// Item index is rowIndex*i_max plus the slot. i_dialog_index is stored so
							// the no-argument showMarketDialog can read it.
							i_dialog_index = (rowIndex*i_max);
							// A linked item opens the multi-market dialog. Otherwise one market is
							// read: URLs of five characters or fewer do nothing, a URL with no
							// name opens straight in ACTION_VIEW, and a full pair opens the
							// single-market dialog. Any exception is swallowed.
							if(json.isConnetLink(i_dialog_index)){ // 마켓이 있을때
								showMarketDialog();
							}else{
								json.setMarketUrl(i_dialog_index);
								String marketName = json.getMarketName();
								String marketUrl = json.getMarketUrl();
								if(marketUrl.length()>5){
									if(marketName.equals("") || marketUrl.equals("")){
										if(!marketUrl.equals("")){
											Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(marketUrl));
											_Activity.startActivity(intent);
										}else{
											// 아무것도 없는 경우.
											showDialogEmpty();					
										}
									}else{
										showMarketDialog(marketName, marketUrl);
									}
								}
							}
							}catch(Exception e){
								
							}
						}
					});
					
					flipper.getChildAt(i).findViewById(R.id.BTN_RECOMMEND_ICON_2).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try{
							// Slot two: page 1 in portrait gives 1*4+1 = 5.
							i_dialog_index = (rowIndex*i_max)+1;
							if(json.isConnetLink(i_dialog_index)){ // 마켓이 있을때
								showMarketDialog();
							}else{
								json.setMarketUrl(i_dialog_index);
								String marketName = json.getMarketName();
								String marketUrl = json.getMarketUrl();
								if(marketUrl.length()>5){
									if(marketName.equals("") || marketUrl.equals("")){
										if(!marketUrl.equals("")){
											Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(marketUrl));
											_Activity.startActivity(intent);
										}else{
											// 아무것도 없는 경우.
											showDialogEmpty();					
										}
									}else{
										showMarketDialog(marketName, marketUrl);
									}
								}
							}
							}catch(Exception e){
								
							}
						}
					});
					
					flipper.getChildAt(i).findViewById(R.id.BTN_RECOMMEND_ICON_3).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try{
							// Slot three: page 0 gives index 2.
							i_dialog_index = (rowIndex*i_max)+2;
							if(json.isConnetLink(i_dialog_index)){ // 마켓이 있을때
								showMarketDialog();
							}else{
								json.setMarketUrl(i_dialog_index);
								String marketName = json.getMarketName();
								String marketUrl = json.getMarketUrl();
								if(marketUrl.length()>5){
									if(marketName.equals("") || marketUrl.equals("")){
										if(!marketUrl.equals("")){
											Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(marketUrl));
											_Activity.startActivity(intent);
										}else{
											// 아무것도 없는 경우.
											showDialogEmpty();					
										}
									}else{
										showMarketDialog(marketName, marketUrl);
									}
								}
							}
							}catch(Exception e){
								
							}
						}
					});
					
					flipper.getChildAt(i).findViewById(R.id.BTN_RECOMMEND_ICON_4).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try{
							// Slot four: page 2 in portrait gives 2*4+3 = 11.
							i_dialog_index = (rowIndex*i_max)+3;
							if(json.isConnetLink(i_dialog_index)){ // 마켓이 있을때
								showMarketDialog();
							}else{
								json.setMarketUrl(i_dialog_index);
								String marketName = json.getMarketName();
								String marketUrl = json.getMarketUrl();
								if(marketUrl.length()>5){
									if(marketName.equals("") || marketUrl.equals("")){
										if(!marketUrl.equals("")){
											Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(marketUrl));
											_Activity.startActivity(intent);
										}else{
											// 아무것도 없는 경우.
											showDialogEmpty();					
										}
									}else{
										showMarketDialog(marketName, marketUrl);
									}
								}
							}
							}catch(Exception e){
								
							}
						}
					});
					
					// Only landscape pages get listeners on slots five and six.
					if(i_max == MAX_ORIENTATION_LANDSCAPE){
						flipper.getChildAt(i).findViewById(R.id.BTN_RECOMMEND_ICON_5).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								try{
								// Slot five: page 1 in landscape gives 4 + 6 = 10.
								i_dialog_index = (4+(rowIndex*i_max));
								if(json.isConnetLink(i_dialog_index)){ // 마켓이 있을때
									showMarketDialog();
								}else{
									json.setMarketUrl(i_dialog_index);
									String marketName = json.getMarketName();
									String marketUrl = json.getMarketUrl();
									if(marketUrl.length()>5){
										if(marketName.equals("") || marketUrl.equals("")){
											if(!marketUrl.equals("")){
												Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(marketUrl));
												_Activity.startActivity(intent);
											}else{
												// 아무것도 없는 경우.
												showDialogEmpty();					
											}
										}else{
											showMarketDialog(marketName, marketUrl);
										}
									}
								}
								}catch(Exception e){
									
								}
								
							}
						});
						flipper.getChildAt(i).findViewById(R.id.BTN_RECOMMEND_ICON_6).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								try{
								// Slot six: page 0 gives index 5, the last item of the first
								// landscape page.
								i_dialog_index = (5+(rowIndex*i_max));
								if(json.isConnetLink(i_dialog_index)){ // 마켓이 있을때
									showMarketDialog();
								}else{
									json.setMarketUrl(i_dialog_index);
									String marketName = json.getMarketName();
									String marketUrl = json.getMarketUrl();
									if(marketUrl.length()>5){
										if(marketName.equals("") || marketUrl.equals("")){
											if(!marketUrl.equals("")){
												Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(marketUrl));
												_Activity.startActivity(intent);
											}else{
												// 아무것도 없는 경우.
												showDialogEmpty();					
											}
										}else{
											showMarketDialog(marketName, marketUrl);
										}
									}
								}
								}catch(Exception e){
									
								}
								
							}
						});
					}
				}
			}
		}
	};
	private AccumThread mThread;
	/**
	 * Background loader. It sets i_max from the current orientation, shows the progress bar,
	 * builds the pages and then messages mAfter.
	 */
	class AccumThread extends Thread{
		Handler mAfter;
		
		boolean mQuit = false;
		
		AccumThread(Handler after){
			mAfter = after;
		}
		@Override
		public void run() {
			// Orientation is read once per load, so pages keep their slot count until the next
			// initViewFlipper call.
			if( _Activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE )
				i_max = MAX_ORIENTATION_LANDSCAPE;
			else
				i_max = MAX_ORIENTATION_PORTRAIT;
			
			ProgressBar pb = (ProgressBar) _Activity.findViewById(R.id.PROGRESS_RECOMMEND_APP);
			if(pb != null){
				pb.setVisibility(View.VISIBLE);
			}
			// Blocks on the list fetch and on every icon download.
			setViewFlipper();
			// Sent even for an empty list. On a first load i_create is then 0, and the handler
			// adds no pages.
			mAfter.sendEmptyMessage(0);
		}
	}

	/**
	 * The remaining gesture callbacks do nothing; only onFling acts on gd's results.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
}
