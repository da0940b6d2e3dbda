/*
 * Formats digit entry as the user types, using one of two text watchers chosen from the styled
 * `type` attribute when the view is inflated from XML. The phone watcher groups digits as 3-4-4
 * around spaces and repositions the cursor itself. The grouped watcher puts a space after every
 * fourth digit. Both write the formatted text back with `setText`, which re-enters the same
 * watcher; the formatted text is stable, so the nested pass changes nothing more. `getContent`
 * returns the digits with the spaces removed.
 */
package online.bellenex.EditText;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;

import java.util.ArrayList;

import online.bellenex.res.AppResources;

/**
 * EditText分割输入框
 */
public class RangDivisionEditText extends AppCompatEditText {

    private static final String TAG = "RongDivisionEditText";
    /**
     * These constants are compared against the integer read from the styled `type` attribute; any
     * other value attaches no watcher.
     */
    private static final int TYPE_PHONE=1;//电话
    private static final int TYPE_GROUPED= 2;  //4位分割
    private ArrayList<Integer> separatorPositions = new ArrayList<>();
    private String separator = " ";//分隔符
    private int maxLength;
    private int cursorOffset;
    private int position=0;
    private static final String DASH = "-";

    private int type=TYPE_GROUPED;

    /**
     * Only the two-argument constructor reads the attributes and attaches a watcher, so a view
     * built with this one or the three-argument one does no formatting.
     */
    public RangDivisionEditText(Context context) {
        super(context);
    }

    public RangDivisionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        TypedArray ta= context.obtainStyledAttributes(attrs, AppResources.styleable.RongDivisionEditText);
        if(ta != null) {
            // Defaults to four-digit grouping when the attribute is absent.
            this.type = ta.getInt(AppResources.styleable.RongDivisionEditText_type, TYPE_GROUPED);
            if(type==TYPE_GROUPED) { //4位一组
                this.addTextChangedListener(new FourDigitGroupWatcher());
            }else if(type==TYPE_PHONE){
                this.addTextChangedListener(new PhoneNumberWatcher());
            }
            ta.recycle();
        }
    }

    public RangDivisionEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }




    private void initSeparatorPositions() {
        separatorPositions.add(3);
        separatorPositions.add(8);
    }

    public String getContent(){
        // Trimming first and then removing every space turns "138 1234 5678" into "13812345678".
        String content = this.getText().toString().trim();
        content = content.replace(separator, "");
        return content;
    }

    /**
     * 前三位和后四位分割watcher
     */
    private class PhoneNumberWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence start, int i, int length1, int length2) {
            // Returns when the field has been cleared, so the formatting below never sees an empty
            // builder.
            if(start == null || start.length() == 0) return;

            StringBuilder builder = new StringBuilder();
            // Drops every space except those at indices 3 and 8, then re-inserts a space before
            // the 4th and 9th character whenever one is missing. For example, "13812345678"
            // becomes "138 1234 5678".
            for(int j=0; j<start.length(); j++){
                // 只保留第3位和第8位上的空格
                if(j != 3 && j != 8){
                    if(start.charAt(j)==' '){
                        continue;
                    }
                }
                builder.append(start.charAt(j));
                if(builder.length()==4 || builder.length()==9){
                    if(builder.charAt(builder.length()-1)!=' ')
                        builder.insert(builder.length()-1,' ');
                }
            }

            // Equality is the stop condition: the `setText` call below re-enters this method,
            // finds the text already formatted, and returns without another update.
            if(!builder.toString().equals(start.toString())){
                int index = i + 1;
                // When more than one character was inserted, as with a paste, the cursor is placed
                // by counting digits. Otherwise a space landing at the edit point moves the cursor
                // past it on insertion, or before it on deletion.
                if(length2 > 1){
                    index = indexAfterInsert(start, i + length2, builder);
                }else if(builder.charAt(i)==' '){
                    if(length1 == 0){
                        index++;
                    }else{
                        index--;
                    }
                }else {
                    if(length1 == 1){
                        index--;
                    }
                }

                setText(builder.toString());
                setSelection(index);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }

        /**
         * Counts the non-space characters before `end` in the raw text, then walks the formatted
         * text until that many have been passed. For example, pasting "1234" after "138" gives 7
         * digits, so the index in "138 1234" is 8.
         */
        private int indexAfterInsert(CharSequence text, int end, CharSequence formatted) {
            int digits = 0;
            for (int k = 0; k < end && k < text.length(); k++) {
                if (text.charAt(k) != ' ') digits++;
            }
            int index = 0;
            while (index < formatted.length() && digits > 0) {
                if (formatted.charAt(index) != ' ') digits--;
                index++;
            }
            return index;
        }
    }

    /**
     * 4位分割watcher
     */
    private class FourDigitGroupWatcher implements TextWatcher {
        /**
         * 输入之前的长度
         */
        private int previousLength = 0;
        /**
         * 是否需要格式化
         */
        private boolean shouldFormat = true;
        /**
         * 改变后的长度
         */
        private int currentLength = 0;
        /**
         * 空格数目
         */
        private int mSpaceCount = 0;
        /**
         * 插入空格数目
         */
        private int mInsertedSpaceCount = 0;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // The length and space count are saved before the edit so that `afterTextChanged` can
            // measure what changed.
            previousLength = s.length();
            Log.i(TAG, "未改变长度: " + previousLength);
            // 获取空格数
            mSpaceCount = 0;
            for (int i = 0; i < s.toString().length(); i++) {
                if (s.charAt(i) == ' ') {
                    ++mSpaceCount;
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            currentLength = s.length();
            Log.i(TAG, "当前长度: " + currentLength);
            // 当改变后长度发生变化
            if (currentLength != previousLength && currentLength > 3) {
                shouldFormat = true;
            } else {
                shouldFormat = false;
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (shouldFormat) {
                int cursorPosition = getSelectionEnd();
                String content = s.toString().replaceAll(" ", "");
                Log.i(TAG, "content:" + content);
                StringBuffer resultBf = new StringBuffer(content);
                mInsertedSpaceCount = 0;
                // `j` counts the spaces already inserted, which shifts each insert point.
                // "12345678" gets spaces at 4 and 9, giving "1234 5678 ".
                for (int i = 0, j = 1; i < content.length(); i++) {
                    if ((i + 1) % 4 == 0) {
                        resultBf.insert(i + j, " ");
                        j++;
                        ++mInsertedSpaceCount;
                    }
                }
                Log.i(TAG, "result content:" + resultBf.toString());
                String resultStr = resultBf.toString();
                // Removes the space added after a final complete group, so the text never ends in
                // a separator.
                if (resultStr.endsWith(" ")) {
                    resultStr = resultStr.substring(0,resultStr.length()-1);
                }

                setText(resultStr);

                // Moves the cursor forward by the number of spaces the formatting added, so it
                // stays after the digit just typed.
                if (mInsertedSpaceCount > mSpaceCount) {
                    cursorPosition += (mInsertedSpaceCount - mSpaceCount);
                }
                // Keeps the adjusted cursor when it is inside the text and not just before the
                // last character, and clamps it to 0 when negative. In every other case the cursor
                // goes to the end.
                if (cursorPosition <= resultStr.length() && cursorPosition+1 != resultStr.length()) {
                    if (cursorPosition >= 0) {
                        setSelection(cursorPosition);
                    } else {
                        setSelection(0);
                    }
                } else {
                    setSelection(resultStr.length());
                }
                shouldFormat = false;
            }
        }

    }
}
