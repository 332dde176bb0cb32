/*
 * Lists the phone's contact numbers, one row per number, sorted with PinyinComparator and labelled
 * by the first pinyin letter, in a ListView backed by mAllContacts. onCreate wires the search box,
 * then loads contacts at once if READ_CONTACTS is granted. Otherwise it asks for the permission
 * and loads from onRequestPermissionsResult. Typing filters a new list from mAllContacts, and
 * clearing the box shows the full list again. Tapping a row ends the activity with that row's
 * number and name.
 */
package com.brarivio.pay.sdk.activity.mobrecharge;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brarivio.pay.sdk.R;
import com.brarivio.pay.sdk.adapter.ContactsSortAdapter;
import com.brarivio.pay.sdk.base.BaseActivity;
import com.brarivio.pay.sdk.entity.SortModel;
import com.brarivio.pay.sdk.utils.CharacterParser;
import com.brarivio.pay.sdk.utils.PinyinComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Picks a number from the phone's contacts for a phone top-up. The contacts are listed by the
 * pinyin of their names under letter headers and can be searched by name, pinyin or number. The
 * chosen contact goes back with result code RESULT_CONTACT: its number under "rechargeNo" and its
 * name under "rechargeNm". Reading contacts needs READ_CONTACTS; without it the list stays empty.
 */
public class AtyContacts extends BaseActivity implements AdapterView.OnItemClickListener {

    /** 选中联系人的返回码 */
    public static final int RESULT_CONTACT = 201;
    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_READ_CONTACTS = 1;

    private ListView lv_contacts;
    private EditText et_search;
    private ImageView img_delete;
    private ContactsSortAdapter adapter;
    /**
     * The full, sorted list. The adapter is given it directly, and search builds new lists from it
     * without changing it.
     */
    private final List<SortModel> mAllContacts = new ArrayList<SortModel>();
    private CharacterParser characterParser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_contacts_new);
        characterParser = CharacterParser.getInstance();

        ((TextView) findViewById(R.id.tv_title_text)).setText("手机通讯录");
        findViewById(R.id.iv_back_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lv_contacts = (ListView) findViewById(R.id.lv_contacts);
        et_search = (EditText) findViewById(R.id.et_search);
        img_delete = (ImageView) findViewById(R.id.img_delete);

        adapter = new ContactsSortAdapter(this, mAllContacts);
        lv_contacts.setAdapter(adapter);
        lv_contacts.setOnItemClickListener(this);

        // The clear button is shown only while the search text is non-empty.
        img_delete.setVisibility(View.INVISIBLE);
        img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search.setText("");
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only input counts as empty and restores the full list.
                String text = s.toString().trim();
                img_delete.setVisibility(text.length() == 0 ? View.INVISIBLE : View.VISIBLE);
                if (text.length() == 0) {
                    adapter.updateListView(mAllContacts, false);
                } else {
                    adapter.updateListView(search(text), true);
                }
                // Scrolls back to the top after each filter change.
                lv_contacts.setSelection(0);
            }
        });

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED) {
            loadContacts();
        } else {
            // If the permission is denied, nothing loads and the list stays empty.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS},
                    REQUEST_READ_CONTACTS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty when the request is interrupted, hence the length check.
        if (requestCode == REQUEST_READ_CONTACTS && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadContacts();
        }
    }

    /** 读取手机联系人（每个号码一行），按拼音排序 */
    private void loadContacts() {
        // Cleared first, so loading again does not duplicate rows.
        mAllContacts.clear();
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String name = cursor.getString(0);
                    String number = cursor.getString(1);
                    // Rows without a number are skipped. A contact with no name is listed under
                    // its number.
                    if (number == null) {
                        continue;
                    }
                    SortModel model = new SortModel();
                    model.setName(name == null ? number : name);
                    model.setPhoneNum(number);
                    String pinyin = characterParser.getSelling(model.getName());
                    // The whole pinyin is kept for search, and its first letter becomes the
                    // section letter.
                    model.sortToken.wholeSpell = pinyin;
                    model.setSortLetters(sortLetter(pinyin));
                    mAllContacts.add(model);
                }
            } finally {
                // Closed in finally, so the cursor is released even if reading throws.
                cursor.close();
            }
        }
        // Sorted after loading; the adapter is then refreshed with the same list.
        Collections.sort(mAllContacts, new PinyinComparator());
        adapter.updateListView(mAllContacts, false);
    }

    /** 拼音首字母大写；不是字母时为 "#" */
    private static String sortLetter(String pinyin) {
        // Null or blank pinyin goes under "#".
        if (pinyin == null || pinyin.trim().length() == 0) {
            return "#";
        }
        String letter = pinyin.trim().substring(0, 1).toUpperCase(Locale.CHINESE);
        // Only A to Z count as letters. Pinyin starting with "z" gives "Z", while a leading digit
        // gives "#".
        return letter.matches("[A-Z]") ? letter : "#";
    }

    /** 按姓名、姓名拼音或号码（忽略横杠和空格）查找 */
    private List<SortModel> search(String text) {
        // The name test is case-sensitive on the raw text, while the pinyin test lower-cases both
        // sides.
        String lower = text.toLowerCase(Locale.CHINESE);
        // Dashes and whitespace are removed, so "12-34" is compared with simpleNumber as "1234".
        // When nothing is left, the number test is skipped, since contains("") would match every
        // contact.
        String digits = text.replaceAll("\\-|\\s", "");
        List<SortModel> result = new ArrayList<SortModel>();
        for (SortModel contact : mAllContacts) {
            if (contact.getName().contains(text)
                    || contact.sortToken.wholeSpell.toLowerCase(Locale.CHINESE).contains(lower)
                    || (digits.length() > 0 && contact.simpleNumber.contains(digits))) {
                result.add(contact);
            }
        }
        return result;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taken from the adapter rather than mAllContacts, since the shown list may be a search
        // result.
        SortModel contact = (SortModel) adapter.getItem(position);
        Intent data = new Intent();
        data.putExtra("rechargeNo", contact.getPhoneNum());
        data.putExtra("rechargeNm", contact.getName());
        // The result code is RESULT_CONTACT (201), not RESULT_OK, so the caller must check for
        // 201.
        setResult(RESULT_CONTACT, data);
        finish();
    }
}
