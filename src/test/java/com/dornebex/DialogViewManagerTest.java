/*
 * Exercises the DialogViewManager stack on the test activity: views start by class or by class
 * name, the last one started is on top and showing, and dismissing pops it. Closing a view through
 * its own dismissDiglogView also removes it from the manager, and popMultipleDialogView(2) on
 * three views keeps only the first. The counts assume the stack is empty when each test starts.
 */
package com.dornebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dornebex.base.BaseDialogView;
import com.dornebex.login.AccountLoginView;
import com.dornebex.login.CopyLoginView;

import org.junit.Test;

public class DialogViewManagerTest extends SdkTestCase {

    @Test
    public void startsByClassAndByNameAndDismisses() {
        DialogViewManager manager = DialogViewManager.getInstance();
        manager.startDialogView(activity, NewLoginView.class);
        manager.startDialogViewWithViewName(activity, AccountLoginView.class.getName());
        assertEquals(2, manager.getDialogViewStackSize());
        BaseDialogView last = manager.getLastDialogView();
        assertTrue(last instanceof AccountLoginView);
        assertTrue(last.isShowing());

        manager.dismissDialogView(last);
        assertFalse(last.isShowing());
        assertEquals(1, manager.getDialogViewStackSize());
        assertTrue(manager.getLastDialogView() instanceof NewLoginView);

        // Dismissing from the view itself, not the manager, must still shrink the stack to 0.
        manager.getLastDialogView().dismissDiglogView();
        assertEquals(0, manager.getDialogViewStackSize());
    }

    @Test
    public void popMultipleKeepsTheFirstAndDismissAllEmpties() {
        DialogViewManager manager = DialogViewManager.getInstance();
        manager.startDialogView(activity, NewLoginView.class);
        manager.startDialogView(activity, AccountLoginView.class);
        manager.startDialogView(activity, CopyLoginView.class);

        // Three views pushed and two popped leave only the first, NewLoginView.
        manager.popMultipleDialogView(2);
        assertEquals(1, manager.getDialogViewStackSize());
        assertTrue(manager.getLastDialogView() instanceof NewLoginView);

        manager.startDialogView(activity, CopyLoginView.class);
        BaseDialogView open = manager.getLastDialogView();
        // dismissAllDialogView must hide the open view as well as empty the stack.
        manager.dismissAllDialogView();
        assertEquals(0, manager.getDialogViewStackSize());
        assertFalse(open.isShowing());
    }
}
