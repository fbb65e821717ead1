/*
 * Helpers for the soft keyboard and EditText input: hiding and showing the keyboard, moving the
 * caret to the end, taking over an EditText's touch handling, and a show/hide password toggle.
 * setupEditTextTouch routes every touch through a GestureDetector whose tap callback calls
 * showKeyboard. The password toggle tracks its state only through the toggle view's background
 * drawable.
 */
package com.common.utils.helpers;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.common.R;

public class InputHelper {

  public static void hideKeyboard(Context context, EditText editText) {
    InputMethodManager imm =
        (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    // The window token lets the keyboard be hidden whichever view in that window holds focus.
    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
  }

  public static void showKeyboard(Context context, EditText editText) {
    // The view is made focusable and focused first because showSoftInput acts on the view that has
    // input focus.
    editText.setFocusable(true);
    editText.setFocusableInTouchMode(true);
    editText.requestFocus();
    InputMethodManager imm =
        (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.showSoftInput(editText, 0);
  }

  public static void moveCursorToEnd(EditText editText) {
    Editable editable = editText.getEditableText();
    Selection.setSelection(editable, editable.length());
  }

  /**
   * onTouch returns true for every event, so the EditText's own touch handling never runs and only
   * these gesture callbacks act on it. A tap shows the keyboard and focuses the field, and long
   * press is turned off. IME_FLAG_NO_EXTRACT_UI keeps the full-screen landscape editor from
   * opening.
   */
  public static void setupEditTextTouch(final Context context, final EditText editText) {
    editText.setLongClickable(false);
    editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
    final GestureDetector gestureDetector =
        new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
          @Override public boolean onSingleTapUp(MotionEvent e) {
            showKeyboard(context, editText);
            return super.onSingleTapUp(e);
          }

          @Override public boolean onSingleTapConfirmed(MotionEvent e) {
            editText.setClickable(true);
            editText.setEnabled(true);
            editText.requestFocus();
            return super.onSingleTapConfirmed(e);
          }

          @Override public boolean onDoubleTap(MotionEvent e) {
            return super.onDoubleTap(e);
          }

          @Override public boolean onDoubleTapEvent(MotionEvent e) {
            // onCreateActionMode returns false, which cancels the selection action mode, so a
            // double tap never brings up the copy and paste bar.
            editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
              @Override public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                return false;
              }

              @Override public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                return false;
              }

              @Override public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                return false;
              }

              @Override public void onDestroyActionMode(ActionMode actionMode) {

              }
            });
            return super.onDoubleTapEvent(e);
          }
        });

    editText.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return true;
      }
    });
  }

  public static void setPasswordToggle(final Context context, final TextView textView,
      final EditText editText) {
    textView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The current state is read from the background. When its ConstantState matches a freshly
        // loaded eye_invisible drawable the password is hidden, so the tap reveals it; any other
        // background hides it.
        if (textView.getBackground()
            .getConstantState()
            .equals(
                ContextCompat.getDrawable(context, R.drawable.jz_common_eye_invisible)
                    .getConstantState())) {
          textView.setBackgroundResource(R.drawable.jz_common_eye_visible);
          editText.setInputType(InputType.TYPE_CLASS_TEXT
              | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
          textView.setBackgroundResource(R.drawable.jz_common_eye_invisible);
          editText.setInputType(InputType.TYPE_CLASS_TEXT
              | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // Keeps the caret at the end of the text after the input type switch.
        CharSequence text = editText.getText();
        if (text instanceof Spannable) {
          Spannable spanText = (Spannable) text;
          Selection.setSelection(spanText, text.length());
        }
      }
    });
  }
}
