package com.dornebex;

import android.content.Context;
import android.os.Bundle;

import com.dornebex.base.BaseDialogView;
import com.dornebex.stringfrog.StringDecryptor;
import com.dornebex.util.SHLog;

import java.lang.reflect.InvocationTargetException;
import java.util.Stack;

public class DialogViewManager {
    private static volatile DialogViewManager instance;

    private Stack<BaseDialogView> dialogStack;

    public static DialogViewManager getInstance() {
        if (instance == null) {
            synchronized (DialogViewManager.class) {
                if (instance == null) {
                    instance = new DialogViewManager();
                }
            }
        }
        return instance;
    }

    public void pushOneDialogView(BaseDialogView dialogView) {
        if (dialogStack == null) {
            dialogStack = new Stack<>();
        }
        dialogStack.push(dialogView);
    }

    public void popOneDialogView(BaseDialogView dialogView) {
        if (dialogStack != null && dialogStack.size() > 0) {
            if (dialogView != null) {
                SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + dialogView.getClass().getName());
                dialogStack.remove(dialogView);
            }
        }
    }

    public void dismissDialogView(BaseDialogView dialogView) {
        if (dialogStack != null && dialogStack.size() > 0) {
            if (dialogView != null) {
                SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + dialogView.getClass().getName());
                dialogStack.remove(dialogView);
                dialogView.dismissDiglogView();
            }
        }
    }

    public void dismissAllDialogView() {
        if (dialogStack != null) {
            SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + dialogStack.size());
            while (dialogStack.size() > 0) {
                BaseDialogView dialogView = getLastDialogView();
                if (dialogView != null) {
                    dismissDialogView(dialogView);
                } else {
                    break;
                }
            }
        }
    }

    public void popMultipleDialogView(int num) {
        if (dialogStack != null) {
            SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + dialogStack.size());
            for (; num > 0; num--) {
                if (dialogStack.size() > num) {
                    BaseDialogView dialogView = getLastDialogView();
                    if (dialogView != null) {
                        popOneDialogView(dialogView);
                    } else {
                        break;
                    }
                }
            }
        }
    }

    public BaseDialogView getLastDialogView() {
        return dialogStack.lastElement();
    }

    public int getDialogViewStackSize() {
        int size = 0;

        if (dialogStack != null) {
            SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + dialogStack.size());
            size = dialogStack.size();
        }

        return size;
    }

    public void startDialogView(Context context, Class dialogView) {
        SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + dialogView);
        try {
            dialogView.getConstructor(Context.class).newInstance(context);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    public BaseDialogView startDialogViewFeedbackView(Context context, Class dialogView) {
        SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + dialogView);
        try {
            Object baseDialogView = dialogView.getConstructor(Context.class).newInstance(context);
            SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + baseDialogView.getClass().getName());
            return (BaseDialogView) baseDialogView;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void startDialogView(Context context, Class dialogView, Bundle args) {
        SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + dialogView);
        try {
            Object baseDialogView = dialogView.getConstructor(Context.class, Bundle.class).newInstance(context, args);
            SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + baseDialogView.getClass().getName());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    public void startDialogView(Context context, Class dialogView, int themeId) {
        SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + dialogView);
        try {
            dialogView.getConstructor(Context.class, int.class).newInstance(context, themeId);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    public void startDialogViewWithViewName(Context context, String dialogView) {
        SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + dialogView);
        try {
            Object baseDialogView = Class.forName(dialogView).getConstructor(Context.class).newInstance(context);
            SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + baseDialogView.getClass().getName());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
