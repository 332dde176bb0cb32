/*
 * Provides a pop-up on-screen keyboard for a SafeEditText in which typed characters are never
 * written into the field. Each key press passes the character code, the cursor position and the
 * field's id to a PasswordEncrypt, while the field only shows a string of '*' kept in mFakePass.
 * The constructor inflates the layout and wires three pages by looking up resource ids by name:
 * shuffled digits, letters with their own shuffled digit row, and symbols. onClick then routes
 * every press to page switching, dismissal, shift, delete or insertion. The insert and delete
 * helpers keep mFakePass, the field's text and the edits sent to mEncrypt in step; the mask is
 * rebuilt only from its length, and the cursor is restored after every setText.
 */
package com.example.legusafekeyboard;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Runs as a non-focusable PopupWindow, so the window holding the field keeps focus and its
 * selection while keys are tapped. The dialog is its own listener for every key, tab, OK and
 * dismiss button, and for long presses on the three delete keys.
 */
public class KeyboardDialog extends PopupWindow implements View.OnClickListener,View.OnLongClickListener{
	/**
	 * Receives each inserted character code and each deletion, together with a cursor position and
	 * mEditTextId; this class only sends edits to it and never reads input back.
	 */
	public PasswordEncrypt mEncrypt;
	private Button mButtonDismiss;
	private CheckBox mButtonSign;
	private CheckBox mButtonLetter;
	private CheckBox mButtonNum;

	private View mLayout;
	private View mKeyboardNum;
	private View mKeyboardSign;
	private View mKeyboardLetter;
	/**
	 * Holds the tab CheckBox last selected, not a page view. onClick compares the tapped view to
	 * it by reference to ignore taps on the tab already shown; it starts as mButtonNum.
	 */
	private View mKeyboardActive;
	private SafeEditText mEditText;
	/**
	 * Read once in the constructor and passed along with every mEncrypt call.
	 */
	private int mEditTextId;
	private View mKeyboardView;
	/**
	 * Raw list of the digits 0 to 9 in random order; each initNumArray call replaces it, and the
	 * caller reads it straight away to label ten keys.
	 */
	private List mNumArray;
	/**
	 * Decides whether initKeyboardLetter labels the keys a-z or A-Z; the shift key flips it.
	 */
	private boolean mIsUpperCase;
	private boolean mIsFirstSignPage;
	/**
	 * Each dialog keeps its own limit: the value passed to its constructor. Zero means no limit.
	 */
	private int mPassMaxLength;
	/**
	 * Characters for the 32 single-symbol keys, one per key in order; set by initSignArray.
	 */
	private String mSignArray;
	public LayoutInflater minflater;
	/**
	 * Mask of '*' shown in the field, one per character handed to mEncrypt. Only its length
	 * matters, since every helper rebuilds it from a count; it starts empty for each dialog.
	 */
	public String mFakePass;
	Context mContext;

	/**
	 * A key is passed to mEncrypt only when it has 1 to 8 characters; an empty or longer key
	 * leaves mEncrypt's key as it was, and a null key throws on length().
	 */
	public KeyboardDialog(Context context, SafeEditText editText, int maxlength, String key,PasswordEncrypt encrypt) {
		super(context);
		mEncrypt =encrypt;
		
		if(key.length()!=0 && key.length()<=8){
			mEncrypt.SetKey(key);
		}
		mEditText = editText;
		mContext=context;
		mFakePass = "";
		mPassMaxLength = maxlength;
		mIsFirstSignPage = true;
		mIsUpperCase = false;
		minflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is found by name in the host package; an unknown name gives id 0, which
		// inflate cannot load.
		int keyboardId = context.getResources().getIdentifier("legu_keyboard_view", "layout", mContext.getPackageName());
		
		mKeyboardView = minflater.inflate(keyboardId, null);
		
		mEditTextId=mEditText.getId();
		setContentView(mKeyboardView);
		// Not focusable, so showing the popup does not take input focus away from the field's
		// window.
		setFocusable(false);
		setOutsideTouchable(false);
		setWidth(android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// An empty BitmapDrawable gives the popup a background that draws nothing; the inflated
		// layout supplies all visuals.
		setBackgroundDrawable(new BitmapDrawable());
		initWidghts();
		update();
	}

	/**
	 * Public alias for PopupWindow.dismiss().
	 */
	public void Dismiss() {
		dismiss();
	}

	/**
	 * Does nothing while already showing. Otherwise it reshuffles the number page before showing
	 * it at the bottom of parent's window, so each opening gets a new digit order; the letter
	 * page's digit row is not reshuffled here.
	 */
	public void showPopupWindow(View parent) {
		if (!isShowing()) {
			initKeyboardNum();
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		}
	}

	/**
	 * Looks up the three pages, the three tab boxes and the dismiss button, and registers this
	 * dialog as their click listener. It then builds all pages once, with the number tab selected.
	 */
	private void initWidghts() {
		int resId = mContext.getResources().getIdentifier("legu_keyboard_main_layout", "id", mContext.getPackageName()); 

		mLayout = mKeyboardView.findViewById(resId);
		int keyboardLetterId = mContext.getResources().getIdentifier("legu_keyboard_letter", "id", mContext.getPackageName()); 

		mKeyboardLetter = mLayout.findViewById(keyboardLetterId);

		int keyboardNumId = mContext.getResources().getIdentifier("legu_keyboard_num", "id", mContext.getPackageName()); 

		mKeyboardNum = mLayout.findViewById(keyboardNumId);

		int keyboardSignId = mContext.getResources().getIdentifier("legu_keyboard_sign", "id", mContext.getPackageName()); 
		mKeyboardSign = mLayout.findViewById(keyboardSignId);
		
		int buttonSign = mContext.getResources().getIdentifier("legu_keyboard_choose_sign", "id", mContext.getPackageName()); 
		mButtonSign = (CheckBox) mKeyboardView
				.findViewById(buttonSign);
		int buttonLetter = mContext.getResources().getIdentifier("legu_keyboard_choose_letter", "id", mContext.getPackageName()); 
		mButtonLetter = (CheckBox) mKeyboardView
				.findViewById(buttonLetter);
		int buttonNum = mContext.getResources().getIdentifier("legu_keyboard_choose_num", "id", mContext.getPackageName()); 
		mButtonNum = (CheckBox) mKeyboardView
				.findViewById(buttonNum);
		
		int buttonByebye = mContext.getResources().getIdentifier("legu_keyboard_button_dismiss_id", "id", mContext.getPackageName());
		mButtonDismiss = (Button) mKeyboardView
				.findViewById(buttonByebye);
		mButtonLetter.setOnClickListener(this);
		mButtonNum.setOnClickListener(this);
		mButtonSign.setOnClickListener(this);
		mButtonDismiss.setOnClickListener(this);
		
		// Stores the number tab box itself, because onClick compares the tapped tab view against
		// this field.
		mKeyboardActive = mButtonNum;
		mButtonNum.setChecked(true);
		// Building every page now gives each key its label and listener before any tab switch;
		// later switches only reshuffle digits.
		initKeyboardNum();
		initKeyboardLetter();
		initKeyboardSigh();

	}
	/**
	 * Gives the ten digit keys a fresh random order on each call: key k shows mNumArray.get(k).
	 * For example, if the shuffle yields [7, 2, ...], the key whose id ends in _0 shows 7. It also
	 * wires delete (click and long press) and OK. It runs at build time, on every show and on each
	 * switch to the number tab; setting the same listener again simply replaces it.
	 */
	private void initKeyboardNum(){
		initNumArray();
		int[] buttonIds = new int[10];

		buttonIds[0] = mKeyboardNum.getResources().getIdentifier("legu_keyboard_button_0", "id", mContext.getPackageName());
		buttonIds[1] = mKeyboardNum.getResources().getIdentifier("legu_keyboard_button_1", "id", mContext.getPackageName());
		buttonIds[2] = mKeyboardNum.getResources().getIdentifier("legu_keyboard_button_2", "id", mContext.getPackageName());
		buttonIds[3] = mKeyboardNum.getResources().getIdentifier("legu_keyboard_button_3", "id", mContext.getPackageName());
		buttonIds[4] = mKeyboardNum.getResources().getIdentifier("legu_keyboard_button_4", "id", mContext.getPackageName());
		buttonIds[5] = mKeyboardNum.getResources().getIdentifier("legu_keyboard_button_5", "id", mContext.getPackageName());
		buttonIds[6] = mKeyboardNum.getResources().getIdentifier("legu_keyboard_button_6", "id", mContext.getPackageName());
		buttonIds[7] = mKeyboardNum.getResources().getIdentifier("legu_keyboard_button_7", "id", mContext.getPackageName());
		buttonIds[8] = mKeyboardNum.getResources().getIdentifier("legu_keyboard_button_8", "id", mContext.getPackageName());
		buttonIds[9] = mKeyboardNum.getResources().getIdentifier("legu_keyboard_button_9", "id", mContext.getPackageName());

		for (int i = 0; i < buttonIds.length; i++) {
			Button buttonNum = (Button) mKeyboardNum.findViewById(buttonIds[i]);
			buttonNum.setOnClickListener(this);
			// The label comes from the shuffled list, not from i, so a key's place and its digit
			// are unrelated; onClick later reads this label to know what to insert.
			buttonNum.setText(mNumArray.get(i).toString());
		}
		int deleteId = mKeyboardNum.getResources().getIdentifier("legu_keyboard_num_button_delete", "id", mContext.getPackageName());
		Button button = (Button) mKeyboardNum
				.findViewById(deleteId);
		button.setOnClickListener(this);
		// A long press on delete goes to onLongClick, which clears everything before the cursor.
		button.setOnLongClickListener(this);
		int buttonOkId = mKeyboardNum.getResources().getIdentifier("legu_keyboard_num_button_ok", "id", mContext.getPackageName());
		Button buttonOk = (Button) mKeyboardNum
				.findViewById(buttonOkId);
		buttonOk.setOnClickListener(this);
		
	}

	/**
	 * Labels the 26 letter keys by adding the key index to the base letter; for example, index 2
	 * with mIsUpperCase true gives 'A' + 2 = 'C'. It also reshuffles the page's digit row through
	 * initNumInLetter, so pressing shift moves the digits too. Finally it sets the shift box to
	 * match mIsUpperCase.
	 */
	private void initKeyboardLetter() {
		int[] buttonIds = new int[26];
		buttonIds[0] = mKeyboardLetter.getResources().getIdentifier("legu_keyboard_button_a", "id", mContext.getPackageName());
		buttonIds[1] = mKeyboardLetter.getResources().getIdentifier("legu_keyboard_button_b", "id", mContext.getPackageName());
		buttonIds[2] = mKeyboardLetter.getResources().getIdentifier("legu_keyboard_button_c", "id", mContext.getPackageName());
		buttonIds[3] = mKeyboardLetter.getResources().getIdentifier("legu_keyboard_button_d", "id", mContext.getPackageName());
		buttonIds[4] = mKeyboardLetter.getResources().getIdentifier("legu_keyboard_button_e", "id", mContext.getPackageName());
		buttonIds[5] = mKeyboardLetter.getResources().getIdentifier("legu_keyboard_button_f", "id", mContext.getPackageName());
		buttonIds[6] = mKeyboardLetter.getResources().getIdentifier("legu_keyboard_button_g", "id", mContext.getPackageName());
		buttonIds[7] = mKeyboardLetter.getResources().getIdentifier("legu_keyboard_button_h", "id", mContext.getPackageName());
		buttonIds[8] = mKeyboardLetter.getResources().getIdentifier("legu_keyboard_button_i", "id", mContext.getPackageName());
		buttonIds[9] = mKeyboardLetter.getResources().getIdentifier("legu_keyboard_button_j", "id", mContext.getPackageName());
		buttonIds[10] = mKeyboardLetter.getResources().getIdentifier("legu_keyboard_button_k", "id", mContext.getPackageName());
		buttonIds[11] = mKeyboardLetter.getResources().getIdentifier("legu_keyboard_button_l", "id", mContext.getPackageName());
		buttonIds[12] = mKeyboardLetter.getResources().getIdentifier("legu_keyboard_button_m", "id", mContext.getPackageName());
		buttonIds[13] = mKeyboardLetter.getResources().getIdentifier("legu_keyboard_button_n", "id", mContext.getPackageName());
		buttonIds[14] = mKeyboardLetter.getResources().getIdentifier("legu_keyboard_button_o", "id", mContext.getPackageName());
		buttonIds[15] = mKeyboardLetter.getResources().getIdentifier("legu_keyboard_button_p", "id", mContext.getPackageName());
		buttonIds[16] = mKeyboardLetter.getResources().getIdentifier("legu_keyboard_button_q", "id", mContext.getPackageName());
		buttonIds[17] = mKeyboardLetter.getResources().getIdentifier("legu_keyboard_button_r", "id", mContext.getPackageName());
		buttonIds[18] = mKeyboardLetter.getResources().getIdentifier("legu_keyboard_button_s", "id", mContext.getPackageName());
		buttonIds[19] = mKeyboardLetter.getResources().getIdentifier("legu_keyboard_button_t", "id", mContext.getPackageName());
		buttonIds[20] = mKeyboardLetter.getResources().getIdentifier("legu_keyboard_button_u", "id", mContext.getPackageName());
		buttonIds[21] = mKeyboardLetter.getResources().getIdentifier("legu_keyboard_button_v", "id", mContext.getPackageName());
		buttonIds[22] = mKeyboardLetter.getResources().getIdentifier("legu_keyboard_button_w", "id", mContext.getPackageName());
		buttonIds[23] = mKeyboardLetter.getResources().getIdentifier("legu_keyboard_button_x", "id", mContext.getPackageName());
		buttonIds[24] = mKeyboardLetter.getResources().getIdentifier("legu_keyboard_button_y", "id", mContext.getPackageName());
		buttonIds[25] = mKeyboardLetter.getResources().getIdentifier("legu_keyboard_button_z", "id", mContext.getPackageName());
		char letterAOrA;
		initNumInLetter();
		if (mIsUpperCase) {
			letterAOrA = 'A';
		} else {
			letterAOrA = 'a';
		}

		for (int i = 0; i < buttonIds.length; i++) {
			TextView buttonLetter = ((TextView) mKeyboardLetter.findViewById(buttonIds[i]));
			// Clearing the transformation method makes the key show its text exactly as set, so
			// lowercase labels stay lowercase.
			buttonLetter.setTransformationMethod(null);
			Button button = (Button) buttonLetter;
			button.setOnClickListener(this);
			// onClick inserts the first character of this label, so the case shown is the case
			// sent.
			button.setText(String.valueOf((char) (letterAOrA + i)));
		}
		int deleteId = mKeyboardLetter.getResources().getIdentifier("legu_keyboard_letter_button_delete", "id", mContext.getPackageName());
		Button button = (Button) mKeyboardLetter.findViewById(deleteId);
		button.setOnClickListener(this);
		button.setOnLongClickListener(this);
		int buttonOkId = mKeyboardLetter.getResources().getIdentifier("legu_keyboard_letter_button_ok", "id", mContext.getPackageName());
		Button buttonOk = (Button) mKeyboardLetter
				.findViewById(buttonOkId);
		buttonOk.setOnClickListener(this);
		int shiftId = mKeyboardLetter.getResources().getIdentifier("legu_keyboard_button_shift_id", "id", mContext.getPackageName());
		CheckBox shift = (CheckBox) mKeyboardLetter.findViewById(shiftId);
		shift.setOnClickListener(this);
		// Forces the box to the tracked state, since a CheckBox toggles its own checked state on
		// click independently of mIsUpperCase.
		shift.setChecked(mIsUpperCase);
	}

	/**
	 * Fills the letter page's digit row from a new shuffle. The ids run 1..9 then 0, but because
	 * the labels are shuffled, id order only decides which key gets which list slot.
	 */
	private void initNumInLetter() {
		initNumArray();
		int[] buttonIds = new int[10];

		buttonIds[0] = mKeyboardLetter.getResources().getIdentifier("legu_keyboard_letter_button_1", "id", mContext.getPackageName());
		buttonIds[1] = mKeyboardLetter.getResources().getIdentifier("legu_keyboard_letter_button_2", "id", mContext.getPackageName());
		buttonIds[2] = mKeyboardLetter.getResources().getIdentifier("legu_keyboard_letter_button_3", "id", mContext.getPackageName());
		buttonIds[3] = mKeyboardLetter.getResources().getIdentifier("legu_keyboard_letter_button_4", "id", mContext.getPackageName());
		buttonIds[4] = mKeyboardLetter.getResources().getIdentifier("legu_keyboard_letter_button_5", "id", mContext.getPackageName());
		buttonIds[5] = mKeyboardLetter.getResources().getIdentifier("legu_keyboard_letter_button_6", "id", mContext.getPackageName());
		buttonIds[6] = mKeyboardLetter.getResources().getIdentifier("legu_keyboard_letter_button_7", "id", mContext.getPackageName());
		buttonIds[7] = mKeyboardLetter.getResources().getIdentifier("legu_keyboard_letter_button_8", "id", mContext.getPackageName());
		buttonIds[8] = mKeyboardLetter.getResources().getIdentifier("legu_keyboard_letter_button_9", "id", mContext.getPackageName());
		buttonIds[9] = mKeyboardLetter.getResources().getIdentifier("legu_keyboard_letter_button_0", "id", mContext.getPackageName());

		for (int i = 0; i < buttonIds.length; i++) {
			Button buttonNum = (Button)mKeyboardLetter.findViewById(buttonIds[i]);
			buttonNum.setOnClickListener(this);
			buttonNum.setText(mNumArray.get(i).toString());
		}
	}

	/**
	 * Builds a new list of 0 to 9 and shuffles it with Collections.shuffle's default random
	 * source; each call discards the previous order.
	 */
	private void initNumArray() {
		mNumArray = new ArrayList();
		for (int i = 0; i <= 9; i++) {
			mNumArray.add(new Integer(i));
		}
		Collections.shuffle(mNumArray);
	}

	/**
	 * The 32 characters fill the 32 single-symbol keys in this order; the backslash and the double
	 * quote are escaped in the literal.
	 */
	private void initSignArray() {
		mSignArray = "`~!@#$%^&*()_+-={}[]|\\:\";'<>?,./";
		
	}

	/**
	 * Labels keys sign_1..sign_32 from mSignArray and makes them visible, then sets up keys
	 * sign_33..sign_37, whose labels have several characters. onClick handles those five by id,
	 * because its generic branch sends only a label's first character. OK and delete are wired as
	 * on the other pages.
	 */
	private void initKeyboardSigh() {
		initSignArray();

		int[] buttonIds = new int[32];
		buttonIds[0] = mKeyboardSign.getResources().getIdentifier("legu_keyboard_button_sign_1", "id", mContext.getPackageName());
		buttonIds[1] = mKeyboardSign.getResources().getIdentifier("legu_keyboard_button_sign_2", "id", mContext.getPackageName());
		buttonIds[2] = mKeyboardSign.getResources().getIdentifier("legu_keyboard_button_sign_3", "id", mContext.getPackageName());
		buttonIds[3] = mKeyboardSign.getResources().getIdentifier("legu_keyboard_button_sign_4", "id", mContext.getPackageName());
		buttonIds[4] = mKeyboardSign.getResources().getIdentifier("legu_keyboard_button_sign_5", "id", mContext.getPackageName());
		buttonIds[5] = mKeyboardSign.getResources().getIdentifier("legu_keyboard_button_sign_6", "id", mContext.getPackageName());
		buttonIds[6] = mKeyboardSign.getResources().getIdentifier("legu_keyboard_button_sign_7", "id", mContext.getPackageName());
		buttonIds[7] = mKeyboardSign.getResources().getIdentifier("legu_keyboard_button_sign_8", "id", mContext.getPackageName());
		buttonIds[8] = mKeyboardSign.getResources().getIdentifier("legu_keyboard_button_sign_9", "id", mContext.getPackageName());
		buttonIds[9] = mKeyboardSign.getResources().getIdentifier("legu_keyboard_button_sign_10", "id", mContext.getPackageName());
		buttonIds[10] = mKeyboardSign.getResources().getIdentifier("legu_keyboard_button_sign_11", "id", mContext.getPackageName());
		buttonIds[11] = mKeyboardSign.getResources().getIdentifier("legu_keyboard_button_sign_12", "id", mContext.getPackageName());
		buttonIds[12] = mKeyboardSign.getResources().getIdentifier("legu_keyboard_button_sign_13", "id", mContext.getPackageName());
		buttonIds[13] = mKeyboardSign.getResources().getIdentifier("legu_keyboard_button_sign_14", "id", mContext.getPackageName());
		buttonIds[14] = mKeyboardSign.getResources().getIdentifier("legu_keyboard_button_sign_15", "id", mContext.getPackageName());
		buttonIds[15] = mKeyboardSign.getResources().getIdentifier("legu_keyboard_button_sign_16", "id", mContext.getPackageName());
		buttonIds[16] = mKeyboardSign.getResources().getIdentifier("legu_keyboard_button_sign_17", "id", mContext.getPackageName());
		buttonIds[17] = mKeyboardSign.getResources().getIdentifier("legu_keyboard_button_sign_18", "id", mContext.getPackageName());
		buttonIds[18] = mKeyboardSign.getResources().getIdentifier("legu_keyboard_button_sign_19", "id", mContext.getPackageName());
		buttonIds[19] = mKeyboardSign.getResources().getIdentifier("legu_keyboard_button_sign_20", "id", mContext.getPackageName());
		buttonIds[20] = mKeyboardSign.getResources().getIdentifier("legu_keyboard_button_sign_21", "id", mContext.getPackageName());
		buttonIds[21] = mKeyboardSign.getResources().getIdentifier("legu_keyboard_button_sign_22", "id", mContext.getPackageName());
		buttonIds[22] = mKeyboardSign.getResources().getIdentifier("legu_keyboard_button_sign_23", "id", mContext.getPackageName());
		buttonIds[23] = mKeyboardSign.getResources().getIdentifier("legu_keyboard_button_sign_24", "id", mContext.getPackageName());
		buttonIds[24] = mKeyboardSign.getResources().getIdentifier("legu_keyboard_button_sign_25", "id", mContext.getPackageName());
		buttonIds[25] = mKeyboardSign.getResources().getIdentifier("legu_keyboard_button_sign_26", "id", mContext.getPackageName());
		buttonIds[26] = mKeyboardSign.getResources().getIdentifier("legu_keyboard_button_sign_27", "id", mContext.getPackageName());
		buttonIds[27] = mKeyboardSign.getResources().getIdentifier("legu_keyboard_button_sign_28", "id", mContext.getPackageName());
		buttonIds[28] = mKeyboardSign.getResources().getIdentifier("legu_keyboard_button_sign_29", "id", mContext.getPackageName());
		buttonIds[29] = mKeyboardSign.getResources().getIdentifier("legu_keyboard_button_sign_30", "id", mContext.getPackageName());
		buttonIds[30] = mKeyboardSign.getResources().getIdentifier("legu_keyboard_button_sign_31", "id", mContext.getPackageName());
		buttonIds[31] = mKeyboardSign.getResources().getIdentifier("legu_keyboard_button_sign_32", "id", mContext.getPackageName());

		int lengthSign = mSignArray.length();
		for (int i = 0; i < buttonIds.length; i++) {
			TextView buttonSign = ((TextView) mKeyboardSign.findViewById(buttonIds[i]));
			// Keys past the end of the symbol string keep their layout state and get no listener;
			// with the current 32 characters, every key is filled.
			if (i < lengthSign) {
				Button button = (Button) buttonSign;
				button.setText(mSignArray.substring(i, i + 1));
				button.setOnClickListener(this);
				button.setVisibility(View.VISIBLE);
			}
		}
		int buttonDash = mKeyboardSign.getResources().getIdentifier("legu_keyboard_button_sign_33", "id", mContext.getPackageName());
		Button buttonDashView = (Button)mKeyboardSign.findViewById(buttonDash);
		// This text is only a label; the characters sent for this key are chosen in onClick.
		buttonDashView.setText("--");
		buttonDashView.setOnClickListener(this);
		buttonDashView.setVisibility(View.VISIBLE);
		int buttonUnderline = mKeyboardSign.getResources().getIdentifier("legu_keyboard_button_sign_34", "id", mContext.getPackageName());
		Button buttonUnderlineView = (Button)mKeyboardSign.findViewById(buttonUnderline);
		buttonUnderlineView.setText("__");
		buttonUnderlineView.setOnClickListener(this);
		buttonUnderlineView.setVisibility(View.VISIBLE);
		int buttonEqualsign = mKeyboardSign.getResources().getIdentifier("legu_keyboard_button_sign_35", "id", mContext.getPackageName());
		Button buttonEqualsignView = (Button)mKeyboardSign.findViewById(buttonEqualsign);
		buttonEqualsignView.setText("==");
		buttonEqualsignView.setOnClickListener(this);
		buttonEqualsignView.setVisibility(View.VISIBLE);
		int buttonPointsign = mKeyboardSign.getResources().getIdentifier("legu_keyboard_button_sign_36", "id", mContext.getPackageName());
		Button buttonPointsignView = (Button)mKeyboardSign.findViewById(buttonPointsign);
		buttonPointsignView.setText("...");
		buttonPointsignView.setOnClickListener(this);
		buttonPointsignView.setVisibility(View.VISIBLE);
		int buttonSmiley = mKeyboardSign.getResources().getIdentifier("legu_keyboard_button_sign_37", "id", mContext.getPackageName());
		Button buttonSmileyView = (Button)mKeyboardSign.findViewById(buttonSmiley);
		buttonSmileyView.setText(":)");
		buttonSmileyView.setOnClickListener(this);
		buttonSmileyView.setVisibility(View.VISIBLE);
		int buttonOKID = mContext.getResources().getIdentifier("legu_keyboard_sign_button_ok", "id", mContext.getPackageName());
		Button buttonOK = (Button)mKeyboardSign.findViewById(buttonOKID);
		buttonOK.setOnClickListener(this);
		int buttonDelID = mContext.getResources().getIdentifier("legu_keyboard_sign_button_delete", "id", mContext.getPackageName());
		Button buttonDel = (Button)mKeyboardSign.findViewById(buttonDelID);
		buttonDel.setOnClickListener(this);
		buttonDel.setOnLongClickListener(this);
	}

	/**
	 * Resolves every resource id by name on each tap and compares the tapped view's id against
	 * them. Tabs come first, then the OK keys, then shift, delete, dismiss and the five
	 * multi-character symbol keys; any other key inserts its label's first character. Every edit
	 * reads the field's current selection first, so it acts at the cursor or replaces the selected
	 * range.
	 */
	@Override
	public void onClick(View v) {
		int chooseLetterId = mContext.getResources().getIdentifier("legu_keyboard_choose_letter", "id", mContext.getPackageName());
		int chooseNumId = mContext.getResources().getIdentifier("legu_keyboard_choose_num", "id", mContext.getPackageName());
		int chooseSignId = mContext.getResources().getIdentifier("legu_keyboard_choose_sign", "id", mContext.getPackageName());

		int numOkId = mContext.getResources().getIdentifier("legu_keyboard_num_button_ok", "id", mContext.getPackageName());
		int letterOkId = mContext.getResources().getIdentifier("legu_keyboard_letter_button_ok", "id", mContext.getPackageName());
		int signOkId = mContext.getResources().getIdentifier("legu_keyboard_sign_button_ok", "id", mContext.getPackageName());

		
		if (v.getId() == chooseLetterId) {
			// Skipped if this tab is already shown. Switching to letters reshuffles the letter
			// page's digit row.
			if (v != mKeyboardActive) {
				initNumInLetter();
				mKeyboardLetter.setVisibility(View.VISIBLE);
				mKeyboardNum.setVisibility(View.INVISIBLE);
				mKeyboardSign.setVisibility(View.INVISIBLE);
				mKeyboardActive = v;

				// The active tab is made unclickable, and all three boxes are set explicitly,
				// because a CheckBox flips its own checked state on click; this keeps one tab
				// checked.
				mButtonSign.setClickable(true);
				mButtonNum.setClickable(true);
				mButtonLetter.setClickable(false);
				
				mButtonLetter.setChecked(true);
				mButtonNum.setChecked(false);
				mButtonSign.setChecked(false);
			}

		} else if (v.getId() == chooseNumId) {
			if (v != mKeyboardActive) {
				// Each switch to the number page reshuffles its digits.
				initKeyboardNum();
				mKeyboardLetter.setVisibility(View.INVISIBLE);
				mKeyboardNum.setVisibility(View.VISIBLE);
				mKeyboardSign.setVisibility(View.INVISIBLE);
				mKeyboardActive = v;

				mButtonSign.setClickable(true);
				mButtonNum.setClickable(false);
				mButtonLetter.setClickable(true);
				
				mButtonLetter.setChecked(false);
				mButtonNum.setChecked(true);
				mButtonSign.setChecked(false);
			}

		} else if (v.getId() == chooseSignId) {
			if (v != mKeyboardActive) {
				// The symbol page has fixed labels, so nothing is rebuilt on this switch.
				mKeyboardLetter.setVisibility(View.INVISIBLE);
				mKeyboardNum.setVisibility(View.INVISIBLE);
				mKeyboardSign.setVisibility(View.VISIBLE);
				mKeyboardActive = v;

				mButtonSign.setClickable(false);
				mButtonNum.setClickable(true);
				mButtonLetter.setClickable(true);
				
				mButtonLetter.setChecked(false);
				mButtonNum.setChecked(false);
				mButtonSign.setChecked(true);
			}
		} else if (v.getId() == numOkId || v.getId() == letterOkId
				|| v.getId() == signOkId) {
			// OK on any page only hides the popup; mFakePass and everything sent to mEncrypt stay
			// as they are.
			dismiss();
		} else {
			int shiftId = mContext.getResources().getIdentifier("legu_keyboard_button_shift_id", "id", mContext.getPackageName());
			int letterDelId = mContext.getResources().getIdentifier("legu_keyboard_letter_button_delete", "id", mContext.getPackageName());
			int signDelId = mContext.getResources().getIdentifier("legu_keyboard_sign_button_delete", "id", mContext.getPackageName());
			int numDelId = mContext.getResources().getIdentifier("legu_keyboard_num_button_delete", "id", mContext.getPackageName());
			int byebyeKbdId = mContext.getResources().getIdentifier("legu_keyboard_button_dismiss_id", "id", mContext.getPackageName());

			int dashKeyId = mContext.getResources().getIdentifier("legu_keyboard_button_sign_33", "id", mContext.getPackageName());
			int underlineKeyId = mContext.getResources().getIdentifier("legu_keyboard_button_sign_34", "id", mContext.getPackageName());
			int equalsKeyId = mContext.getResources().getIdentifier("legu_keyboard_button_sign_35", "id", mContext.getPackageName());
			int dotsKeyId = mContext.getResources().getIdentifier("legu_keyboard_button_sign_36", "id", mContext.getPackageName());
			int smileyKeyId = mContext.getResources().getIdentifier("legu_keyboard_button_sign_37", "id", mContext.getPackageName());

			if (v.getId() == shiftId) {
				// Toggles case and relabels all letter keys, which also reshuffles the letter
				// page's digit row.
				mIsUpperCase = !mIsUpperCase;
				initKeyboardLetter();
			} else if (v.getId() == letterDelId || v.getId() == signDelId
					|| v.getId() == numDelId) {
				// When start equals end, the selection is a plain cursor and the character before
				// it is deleted; a range is deleted whole. When end is below start, neither branch
				// runs.
				int startPos = mEditText.getSelectionStart();
				int endPos = mEditText.getSelectionEnd();
				if (endPos == startPos) {
					handleDelete(startPos,mEditTextId);
				} else if (endPos > startPos) {
					handleDeleteString(startPos, endPos,mEditTextId);
				}
				

			} else if (v.getId() == byebyeKbdId) {
				dismiss();
			} else if (v.getId() == dashKeyId) {
				//-号
				int startPos = mEditText.getSelectionStart();
				int endPos = mEditText.getSelectionEnd();
				// Inserts two '-' characters. With a cursor, the second goes right after the
				// first; with a range, the first replaces the range and the second follows at
				// startPos + 1. Each character is checked against the length limit separately, so
				// with limit 6 and five masks only one '-' is added.
				char a = '-';
				if (endPos == startPos) {
					handleAllCodeButton(a,startPos,mEditTextId);
					handleAllCodeButton(a,startPos + 1,mEditTextId);
				} else if (endPos > startPos) {
					handleAllCodeButtonString(a,startPos, endPos,mEditTextId);
					handleAllCodeButton(a,startPos + 1,mEditTextId);
				}
			}else if (v.getId() == underlineKeyId) {
				//_号
				int startPos = mEditText.getSelectionStart();
				int endPos = mEditText.getSelectionEnd();
				// Same two-step insertion as the dash key, using '_'.
				char a = '_';
				if (endPos == startPos) {
					handleAllCodeButton(a,startPos,mEditTextId);
					handleAllCodeButton(a,startPos + 1,mEditTextId);
				} else if(endPos > startPos) {
					handleAllCodeButtonString(a,startPos, endPos,mEditTextId);
					handleAllCodeButton(a,startPos + 1,mEditTextId);
				}
			} else if (v.getId() == equalsKeyId) {
				//=号
				int startPos = mEditText.getSelectionStart();
				int endPos = mEditText.getSelectionEnd();
				// Same two-step insertion as the dash key, using '='.
				char a = '=';
				if (endPos == startPos) {
					handleAllCodeButton(a,startPos,mEditTextId);
					handleAllCodeButton(a,startPos + 1,mEditTextId);
				} else if (endPos > startPos) {
					handleAllCodeButtonString(a,startPos, endPos,mEditTextId);
					handleAllCodeButton(a,startPos + 1,mEditTextId);
				}
			}else if (v.getId() == dotsKeyId) {
				int startPos = mEditText.getSelectionStart();
				int endPos = mEditText.getSelectionEnd();
				// Inserts three '.' characters at startPos, startPos + 1 and startPos + 2; with a
				// range, the first one replaces it. For example, a cursor at 4 in '****' with no
				// limit leaves seven masks and the cursor at 7.
				char a = '.';
				if (endPos == startPos) {
					handleAllCodeButton(a,startPos,mEditTextId);
					handleAllCodeButton(a,startPos+1,mEditTextId);
					handleAllCodeButton(a,startPos+2,mEditTextId);
				} else if(endPos>startPos){
					handleAllCodeButtonString(a,startPos, endPos,mEditTextId);
					handleAllCodeButton(a,startPos+1,mEditTextId);
					handleAllCodeButton(a,startPos+2,mEditTextId);
				}
			} else if (v.getId() == smileyKeyId) {
				int startPos = mEditText.getSelectionStart();
				int endPos = mEditText.getSelectionEnd();
				// Sends ':' and then ')' as two separate characters, the second at startPos + 1.
				char a1 = ':';
				char a2 = ')';
				if (endPos == startPos) {
					handleAllCodeButton(a1,startPos,mEditTextId);
					handleAllCodeButton(a2,startPos+1,mEditTextId);
				}  else if(endPos>startPos){
					handleAllCodeButtonString(a1,startPos, endPos,mEditTextId);
					handleAllCodeButton(a2,startPos+1,mEditTextId);
				} 
			}else {
				int startPos = mEditText.getSelectionStart();
				int endPos = mEditText.getSelectionEnd();
				// Every other key holds one character, so its label's first character is the value
				// sent; for example, a digit key labelled '7' sends code 55.
				String str = ((Button) v).getText().toString();
				char a = str.charAt(0);
				if (endPos == startPos) {
					handleAllCodeButton(a,startPos,mEditTextId);
	
				} else if(endPos>startPos){
					handleAllCodeButtonString(a,startPos, endPos,mEditTextId);
				} 
			}
		}
	}

	/**
	 * Deletes everything before the cursor and keeps the rest. mFakePass is cut to the part from
	 * startPos to the end, and mEncrypt.DeleteAll gets startPos; for example, six masks with the
	 * cursor at 4 leave '**', and the cursor moves to 0. At position 0 nothing changes. endPos
	 * comes from the field's getString(), so that length must not exceed mFakePass's length, or
	 * substring throws. Returning true consumes the long press, so no click follows it.
	 */
	@Override
	public boolean onLongClick(View v) {
		int startPos = mEditText.getSelectionStart();
		int endPos = mEditText.getString().length();
		if (startPos == 0) {
		} else {
			String mStr= mFakePass.substring(startPos, endPos);

			mEditText.setText(mStr);
			mFakePass=mStr;
			mEncrypt.DeleteAll(startPos,mEditTextId);
			mEditText.setSelection(0);
		}


		return true;
	
	}

	/**
	 * Removes the one character before pos: mEncrypt gets pos, and the mask is rebuilt one shorter
	 * with the cursor at pos - 1. For example, '****' with pos 2 becomes '***' with the cursor at
	 * 1. Nothing happens at pos 0 or on an empty mask.
	 */
	private void handleDelete(int pos,int editTextId) {
		if (pos == 0 || mFakePass.length() == 0) {
		} else {
			mEncrypt.DeletePass(pos,editTextId);
			String tmpStr = "";
			int delLen = mFakePass.length() - 1;
			for (int i = 0; i < delLen; i++) {
				tmpStr += "*";
			}
			mFakePass = tmpStr;
			mEditText.setText(mFakePass);
			// setText resets the selection, so the cursor must be placed after it.
			mEditText.setSelection(pos - 1);
		}
	}
	/**
	 * Inserts one character at startIndex unless a nonzero mPassMaxLength has already been
	 * reached; a refused key changes nothing. On success, mEncrypt gets the code and position, the
	 * mask grows by one '*', and the cursor moves to startIndex + 1. For example, limit 6 with
	 * '*****' and startIndex 2 gives six masks and the cursor at 3.
	 */
	private void handleAllCodeButton(int code,int startIndex,int editTextId) {

		if (mPassMaxLength != 0 && mFakePass.length() >= mPassMaxLength) {
			if (mFakePass.length() == mPassMaxLength) {

			} 
		} else {
			mEncrypt.AppendPass(code,startIndex,editTextId);
			mFakePass += "*";
			mEditText.setText(mFakePass);
			mEditText.setSelection(startIndex+1);
		}

	}
	/**
	 * Removes the range from startIndex up to endIndex. The mask is rebuilt with the range's
	 * length taken off, and the cursor is placed at startIndex; for example, six masks with range
	 * 1..4 leave three and the cursor at 1. No limit check is needed, since the text only shrinks.
	 */
	private void handleDeleteString(int startIndex, int endIndex,int editTextId) {
		mEncrypt.DeletePassString(startIndex,endIndex,editTextId);
		String tmpStr = "";
		int delLen = mFakePass.length() - (endIndex - startIndex);
		for (int i = 0; i < delLen; i++) {
			tmpStr += "*";
		}
		mFakePass = tmpStr;
		mEditText.setText(mFakePass);
		mEditText.setSelection(startIndex);
	}
	/**
	 * Replaces the selected range with one character, so the new length is the old length minus
	 * the range plus one. For example, eight masks with range 2..5 give 8 - 3 + 1 = 6; with limit
	 * 8 that fits, mEncrypt gets the code and both ends, and the cursor lands at 3.
	 */
	private void handleAllCodeButtonString(int code, int startIndex, int endIndex, int editTextId) {
		String tmpStr = "";
		int addLen = mFakePass.length() - (endIndex - startIndex) + 1;
		// A replacement is dropped when the new length would go past the limit. In
		// that case neither mEncrypt nor the text changes.
		if (mPassMaxLength != 0 && addLen > mPassMaxLength) {
			if (addLen < mPassMaxLength) {
			} 
		} else {
			mEncrypt.AppendPassString(code,startIndex,endIndex,editTextId);
			for (int i = 0; i < addLen; i++) {
				tmpStr += "*";
			}
			mFakePass = tmpStr;
			mEditText.setText(mFakePass);
			mEditText.setSelection(startIndex +1);
		}
	}

}
