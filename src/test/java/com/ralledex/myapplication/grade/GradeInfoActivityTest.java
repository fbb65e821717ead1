/*
 * Robolectric tests drive GradeInfoActivity against the stub server. Each opens a class by the
 * "brandId" extra and waits for its name to arrive. The tests read the server's members array
 * directly, and that live object shows each join and quit as it happens. After a successful join
 * or quit the screen moves on after a delay, so the test advances the looper clock by three
 * seconds to see it. A logged-out join, a class whose join button is hidden, and an unknown id
 * each lead to their own outcome.
 */
package com.ralledex.myapplication.grade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralledex.myapplication.R;
import com.ralledex.myapplication.TestBackend;
import com.ralledex.myapplication.login.LoginByWeChatActivity;
import com.ralledex.myapplication.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The class homepage from the server; join and quit change the server's members and the button. */
@RunWith(RobolectricTestRunner.class)
public class GradeInfoActivityTest {

    @Test
    public void joinThenQuit() {
        TestBackend.signIn("w8a-grade-1", "班级用户");
        JsonObject user = null;
        // The user record is found by its WeChat open_id so that its server id can be looked for
        // in the members array.
        for (JsonObject u : TestBackend.server().backend().users) if ("w8a-grade-1".equals(u.get("open_id").getAsString())) user = u;
        // This is the server's own array, not a copy, so later contains() checks see the changes
        // made by join and quit.
        JsonArray members = TestBackend.server().backend().classes.get(0).getAsJsonArray("members");

        GradeInfoActivity grade = open("1");
        // The joined-count label is derived from the member list, so 5 members read "5人已加入".
        assertEquals(members.size() + "人已加入", text(grade, R.id.gradeinfo_join));
        TableLayout table = grade.findViewById(R.id.course_table);
        // Row 0 of the course table is the header and row 1 the class's first course.
        assertEquals("课程名称", ((TextView) ((TableRow) table.getChildAt(0)).getChildAt(0)).getText().toString());
        assertEquals("有理数", ((TextView) ((TableRow) table.getChildAt(1)).getChildAt(0)).getText().toString());
        assertEquals("加入班级", text(grade, R.id.joingrade_Btn));

        grade.findViewById(R.id.joingrade_Btn).performClick();
        // The button label switches to quit only after the server confirms the join.
        TestBackend.waitFor(() -> "退出班级".equals(text(grade, R.id.joingrade_Btn)));
        assertEquals("加入成功", toast());
        assertTrue(members.contains(user.get("id")));
        // Advancing the looper clock three seconds runs the delayed step after joining, which
        // opens MainActivity and finishes this screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), shadowOf(grade).getNextStartedActivity().getComponent().getClassName());
        assertTrue(grade.isFinishing());

        GradeInfoActivity again = open("1");
        assertEquals("退出班级", text(again, R.id.joingrade_Btn));
        again.findViewById(R.id.joingrade_Btn).performClick();
        // Quitting asks for confirmation first; the confirm button comes from the common module's
        // dialog layout.
        ShadowDialog.getLatestDialog().findViewById(com.common.R.id.common_dialog_bt_Confirm).performClick();
        TestBackend.waitFor(() -> "加入班级".equals(text(again, R.id.joingrade_Btn)));
        assertEquals("退出成功", toast());
        assertFalse(members.contains(user.get("id")));
        // The delayed step that follows a quit is also run before the test ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void loggedOutJoinLeadsToLoginAndUnknownClassIsSaid() {
        // This test never signs in, so joining sends the user to login, with
        // FLAG_ACTIVITY_CLEAR_TOP as the only flag set.
        GradeInfoActivity grade = open("2");
        grade.findViewById(R.id.joingrade_Btn).performClick();
        Intent login = shadowOf(grade).getNextStartedActivity();
        assertEquals(LoginByWeChatActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, login.getFlags());

        // On class 3 the join button is hidden altogether.
        assertEquals(View.GONE, open("3").findViewById(R.id.joingrade_Btn).getVisibility());

        Intent intent = new Intent().putExtra("brandId", "99");
        // Id 99 does not exist on the server, so the screen only shows a toast.
        Robolectric.buildActivity(GradeInfoActivity.class, intent).setup();
        TestBackend.waitFor(() -> "班级不存在".equals(toast()));
    }

    /** Opens the homepage as the course tab's class header does, and waits for the class. */
    private static GradeInfoActivity open(String classId) {
        TestBackend.server();
        Intent intent = new Intent().putExtra("brandId", classId);
        GradeInfoActivity grade = Robolectric.buildActivity(GradeInfoActivity.class, intent).setup().get();
        // The name stays empty until the server answers, so a non-empty name means the class has
        // loaded.
        TestBackend.waitFor(() -> text(grade, R.id.gradeinfo_Name).length() > 0);
        return grade;
    }

    private static String text(GradeInfoActivity grade, int id) {
        return ((TextView) grade.findViewById(id)).getText().toString();
    }

    private static String toast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.uu_toast_tv_title)).getText().toString();
    }
}
