/*
 * Robolectric tests of the family list screen: the account's own number in slot 1, then adding,
 * editing and deleting a second number in slot 2, and dialogs that refuse bad input. Each test
 * calls open(), which goes through the main screen, starts the list and returns once its middle
 * layout is visible. Dialogs are driven through the latest shown dialog, so each helper acts on
 * whatever dialog the click just before it opened. submit resets the toast shadow before pressing
 * the button, so the toast it returns comes from that one press.
 */
package pk.com.renrovio.uwatch;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import pk.com.renrovio.uwatch.activity.FamilyListActivity;
import pk.com.renrovio.uwatch.dialog.OptionDialog;
import pk.com.renrovio.uwatch.dialog.UpdateAdminMemberDialog;
import pk.com.renrovio.uwatch.networkhelper.requests.GetTerminal;
import pk.com.renrovio.uwatch.util.AppUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The family list: the account's own entry, and adding, editing and deleting numbers. */
public class FamilyTest extends AppTest {

    /**
     * READ_CONTACTS is granted before the activity is built, so the grant already holds when the
     * screen checks it during setup. The screen counts as loaded only once R.id.middle_layout is
     * visible.
     */
    private FamilyListActivity open() throws Exception {
        openMainScreen();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        final FamilyListActivity list = Robolectric.buildActivity(FamilyListActivity.class).setup().get();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.findViewById(R.id.middle_layout).getVisibility() == View.VISIBLE;
            }
        });
        return list;
    }

    private static String text(FamilyListActivity list, int id) {
        return ((TextView) list.findViewById(id)).getText().toString();
    }

    /** Fills the latest add/edit dialog, presses its positive button and waits for the toast. */
    private static String submit(String phone, String relation) {
        // A null phone leaves the phone field as the dialog filled it. The admin dialog in
        // ownSlotEditsTheAdministratorsRelation depends on this, since it comes up already holding
        // PARENT.
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (phone != null) {
            ((EditText) dialog.findViewById(R.id.phone)).setText(phone);
        }
        ((EditText) dialog.findViewById(R.id.relationship)).setText(relation);
        // Clearing earlier toasts here means toast() returns the message raised by this positive
        // press and not one left from an earlier step.
        ShadowToast.reset();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return toast();
    }

    /** Taps slot 2 and picks an item (0 Edit, 1 Delete) of its option list. */
    private static void slot2Option(FamilyListActivity list, int item) {
        list.findViewById(R.id.layout_family_2).performClick();
        Dialog options = ShadowDialog.getLatestDialog();
        // The option list is a support-library AlertDialog, not the framework one that
        // ShadowAlertDialog tracks, so it is taken from ShadowDialog and cast before its ListView
        // is read.
        ListView items = ((android.support.v7.app.AlertDialog) options).getListView();
        // performItemClick needs a row view, so one is built from the adapter for the same
        // position. Position and id are both the item index, with 0 for Edit and 1 for Delete.
        items.performItemClick(items.getAdapter().getView(item, null, items), item, item);
    }

    /**
     * The check is contains, not equals, because the relationship text can hold more than the bare
     * relation. The Father check in the first test uses contains for the same reason.
     */
    private void waitFor(final FamilyListActivity list, final int id, final String text) {
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text(list, id).contains(text);
            }
        });
    }

    @Test
    public void familyNumbersShowAddEditAndDelete() throws Exception {
        final FamilyListActivity list = open();
        // Slot 1 holds the number the account registered with, PARENT, under the relation Father.
        assertEquals(PARENT, text(list, R.id.family_number_1));
        assertTrue(text(list, R.id.relationship_family_1).contains("Father"));

        list.findViewById(R.id.layout_add_family_2).performClick();
        assertEquals(list.getString(R.string.msg_add_family_member_success), submit("923009998887", "Mother"));
        waitFor(list, R.id.family_number_2, "923009998887");
        assertTrue(text(list, R.id.relationship_family_2).contains("Mother"));

        slot2Option(list, 0);
        assertEquals(list.getString(R.string.msg_family_number_edited), submit("923009998886", "Aunt"));
        waitFor(list, R.id.relationship_family_2, "Aunt");
        assertEquals("923009998886", text(list, R.id.family_number_2));

        // The delete option raises its toast without going through submit, so the toast shadow is
        // cleared here by hand. Without this, toast() could return the earlier edit message.
        ShadowToast.reset();
        slot2Option(list, 1);
        assertEquals(list.getString(R.string.msg_family_member_delete), toast());
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.findViewById(R.id.layout_family_2).getVisibility() == View.GONE;
            }
        });
        // Once the delete is done, the watch's white list on the test server holds no entries at
        // all. Slot 1 is not among them.
        assertEquals(0, api.queryWhiteList(new GetTerminal(CID, AppUtil.getLoginData().getUserKey(),
                AppUtil.getTerminalData().getWatchListResponse().getUserterminalid())).execute().body().getResult().size());
    }

    /** A missing or wrong field keeps the add or edit dialog open with its error. */
    @Test
    public void aWrongFieldKeepsTheDialogOpen() throws Exception {
        FamilyListActivity list = open();
        list.findViewById(R.id.layout_add_family_2).performClick();
        android.app.AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
        // An empty phone with a relation filled in keeps the add dialog open and puts the error on
        // the phone field.
        staysOpen(add, "", "Mother", R.id.phone);
        assertEquals(list.getString(R.string.msg_add_family_member_success), submit("923009998887", "Mother"));
        // The same dialog object that refused the empty phone closes after the valid submit. The
        // error path therefore reuses the dialog and does not replace it.
        assertFalse(add.isShowing());
        waitFor(list, R.id.family_number_2, "923009998887");

        slot2Option(list, 0);
        staysOpen(ShadowAlertDialog.getLatestAlertDialog(), "923009998887", "", R.id.relationship);

        // The edit dialog is built and shown directly, so a five-digit phone can be checked
        // without going through the list. Its error lands on the phone field.
        OptionDialog option = new OptionDialog(list, "Aunt", "923009998887", "1", false);
        option.show();
        staysOpen(option, "92300", "Aunt", R.id.phone);
    }

    /**
     * Puts both fields in, presses the positive button, then runs the main looper so any dismissal
     * that was posted gets the chance to happen. The dialog must still be showing, and the field
     * named by wrong must carry an error.
     */
    private static void staysOpen(android.app.AlertDialog dialog, String phone, String relation, int wrong) {
        ((EditText) dialog.findViewById(R.id.phone)).setText(phone);
        ((EditText) dialog.findViewById(R.id.relationship)).setText(relation);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        assertNotNull(((EditText) dialog.findViewById(wrong)).getError());
    }

    /** Slot 1 opens the relation dialog of the account's own entry. */
    @Test
    public void ownSlotEditsTheAdministratorsRelation() throws Exception {
        FamilyListActivity list = open();
        list.findViewById(R.id.layout_family_1).performClick();
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog instanceof UpdateAdminMemberDialog);
        assertEquals("Father", ((EditText) dialog.findViewById(R.id.relationship)).getText().toString());
        assertEquals(PARENT, ((EditText) dialog.findViewById(R.id.phone)).getText().toString());
        // An empty relation keeps the dialog open, as in the other family dialogs.
        staysOpen(dialog, PARENT, "", R.id.relationship);

        // A successful relation update shows msg_terminal_relation_update_success. The slot-1
        // relation text then changes to Uncle after a refresh.
        assertEquals(list.getString(R.string.msg_terminal_relation_update_success), submit(null, "Uncle"));
        waitFor(list, R.id.relationship_family_1, "Uncle");
    }
}
