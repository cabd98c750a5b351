package com.intellij.ide.license;

import com.intellij.dispatch.Registry2;
import com.intellij.ide.license.AppModel;
import com.intellij.ide.license.EventData;
import com.intellij.ide.license.ModelView;
import com.intellij.ide.license.RemoteHandler;
import com.intellij.ide.dialogs.ConsentHandler;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

final class ReflectiveModelProxy extends BaseSource implements ConsentHandler {
    private final AppModel owner;
    private final EventData handler;
    private final Map<AppModel, ProjectRunnable> stateMap = new HashMap<>();
    final BaseRemoteSession session;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // Builds the encoded string table; entries are decoded lazily by fatal.
    static {
        String[] names = new String[3];
        int index = 0;
        String source = "";
        int sourceLength = ("" + "").length();
        char chunk = '*';
        int pos = -1;
        loop:
        while (true) {
            pos++;
            char[] chars = source.substring(pos, pos + chunk).toCharArray();
            int len = chars.length;
            int start = 0;
            int end = len;
            char[] chars1 = chars;
            int initial = 27;
            int flag = len <= 1 ? 0 : 1;
            while (true) {
                if (flag == 0) {
                    int key = initial;
                    char[] chars2 = chars1;
                    int idx = start;
                    while (true) {
                        char[] chars3 = chars2;
                        int idx2 = idx;
                        int key2 = key;
                        char ch = chars2[idx];
                        int mask;
                        switch (start % 7) {
                            case 0:  mask = 100; break;
                            case 1:  mask = 27;  break;
                            case 2:  mask = 29;  break;
                            case 3:  mask = 14;  break;
                            case 4:  mask = 32;  break;
                            case 5:  mask = 36;  break;
                            default: mask = 123; break;
                        }
                        chars3[idx2] = (char) (ch ^ (key2 ^ mask));
                        start++;
                        if (initial != 0) {
                            break;
                        } else {
                            key = initial;
                            chars2 = chars1;
                            idx = initial;
                        }
                    }
                    flag = 1;
                    continue;
                } else {
                    int key = end;
                    char[] chars2 = chars1;
                    int idx = initial;
                    end = key;
                    if (key <= start) {
                        String str = new String(chars1).intern();
                        int idx2 = end;
                        names[index++] = str;
                        if ((pos += chunk) < sourceLength) {
                            chunk = source.charAt(pos);
                            break;
                        } else {
                            encodedStrings = names;
                            decodedStrings = new String[3];
                            break loop;
                        }
                    }
                    flag = 0;
                }
            }
        }
    }

    ReflectiveModelProxy(BaseRemoteSession paramBaseRemoteSession, AppModel paramAppModel, @NlsContexts.DetailedDescription long paramLong, @NlsContexts.DetailedDescription EventData paramRemoteHandler, String paramString) {
        super(paramBaseRemoteSession, paramString);
        this.session = paramBaseRemoteSession;
        long l1 = paramLong ^ 0x53A8928DAA3AL;
        String[] arrayOfString = BaseRemoteSession.getStrings();
        try {
            this.owner = paramAppModel;
            this.handler = paramRemoteHandler;
            Object object1 = ReflectionBridge.getField(-8166731526959054879L, paramLong).get(paramBaseRemoteSession);
            Iterator iterator;
            try {
                iterator = (Iterator) ReflectionBridge.getMethod(-8165783400937875410L, paramLong).invoke(object1, ReflectionBridge.emptyArgs());
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            do {
                boolean bool1;
                try {
                    bool1 = (Boolean) ReflectionBridge.getMethod(-8171815784696082963L, paramLong).invoke(iterator, ReflectionBridge.emptyArgs());
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!bool1)
                    return;
                ProjectRunnable projectRunnable;
                try {
                    projectRunnable = (ProjectRunnable) ReflectionBridge.getMethod(-8167235508858734956L, paramLong).invoke(iterator, ReflectionBridge.emptyArgs());
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object object2 = ReflectionBridge.getField(-8182896777840763409L, paramLong).get(this);
                Object key;
                try {
                    key = ReflectionBridge.getMethod(-8166005527024410861L, paramLong).invoke(projectRunnable, ReflectionBridge.args(l1));
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                try {
                    ReflectionBridge.getMethod(-8203823691497966060L, paramLong).invoke(object2, ReflectionBridge.args(key, projectRunnable));
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } while (arrayOfString == null);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public AppModel findOwner(int paramInt1, int paramInt2, char paramChar) {
        long l1 = ((long)paramInt1 << 32L | (long)paramInt2 << 48L >>> 32L | (long)paramChar << 48L >>> 48L);
        long l2 = l1 ^ 0x4F52AE408E33L;
        String[] arrayOfString = BaseRemoteSession.getStrings();
        try {
            AppModel appModel = (AppModel)ReflectionBridge.getField(-4626502023995481511L, l1).get(this);
            if (arrayOfString != null)
                return appModel;
            if (appModel != null)
                return appModel;
            try {
                return (AppModel)ReflectionBridge.getMethod(-4626398911196025998L, l1).invoke(this, ReflectionBridge.args(l2));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public AppModel findFallback(long paramLong) {
        return null;
    }

    @Override
    public Collection getItems(long paramLong) {
        try {
            Object object1 = ReflectionBridge.getField(3006422563702143527L, paramLong).get(this);
            Object object2;
            try {
                object2 = ReflectionBridge.getMethod(3004052223295333749L, paramLong).invoke(object1, ReflectionBridge.emptyArgs());
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                return (Collection)ReflectionBridge.getMethod(2983602180442740741L, paramLong).invoke((Object)null, ReflectionBridge.args(object2));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public ModelView createRecord(long paramLong, AppModel paramAppModel) {
        try {
            long l1 = paramLong ^ 0x443A72739CE5L;
            long l2 = paramLong ^ 0x1DD4B41A348CL;
            long l3 = paramLong ^ 0x338D7C03AC80L;
            long l4 = paramLong ^ 0x68C496467A92L;
            Object object = ReflectionBridge.getField(-5766411207397802906L, paramLong).get(this);
            ProjectRunnable projectRunnable;
            try {
                projectRunnable = (ProjectRunnable)ReflectionBridge.getMethod(-5787805434530134890L, paramLong).invoke(object, ReflectionBridge.args(paramAppModel));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (projectRunnable != null) {
                RemoteHandler remoteHandler;
                try {
                    remoteHandler = (RemoteHandler)ReflectionBridge.getMethod(-5818558096354544079L, paramLong).invoke(projectRunnable, ReflectionBridge.args(l1));
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object object1;
                try {
                    object1 = ReflectionBridge.getMethod(-5817776000701847359L, paramLong).invoke(projectRunnable, ReflectionBridge.args(l2));
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                boolean bool;
                try {
                    bool = (Boolean)ReflectionBridge.getMethod(-5818623288748218287L, paramLong).invoke(object1, ReflectionBridge.args(l3));
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return new ModelView(paramAppModel, remoteHandler, true, l4, bool);
            }
            return null;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public boolean checkAccess(int paramInt1, AppModel paramAppModel, int paramInt2, char paramChar) {
        long l = ((long)paramInt1 << 32L | (long)paramInt2 << 48L >>> 32L | (long)paramChar << 48L >>> 48L);
        long l1 = l ^ 0x21962DDD732DL;
        String[] arrayOfString = BaseRemoteSession.getStrings();
        try {
            Object object = ReflectionBridge.getField(-8436776800206005899L, l).get(this);
            ProjectRunnable projectRunnable;
            try {
                projectRunnable = (ProjectRunnable)ReflectionBridge.getMethod(-8449159568154451579L, l).invoke(object, ReflectionBridge.args(paramAppModel));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] arguments = arrayOfString;
            if (paramChar >= 0) {
                if (arrayOfString == null)
                    if (projectRunnable == null)
                        return false;
                arguments = ReflectionBridge.args(l1);
            }
            boolean bool;
            try {
                bool = (Boolean)ReflectionBridge.getMethod(-8478947462365769478L, l).invoke(projectRunnable, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return bool;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    @NotNull
    public Collection collectItems(int paramInt1, int paramInt2, AppModel paramAppModel, char paramChar) {
        long l = ((long)paramInt1 << 32L | (long)paramInt2 << 48L >>> 32L | (long)paramChar << 48L >>> 48L);
        long l1 = l ^ 0x5271567B5C79L;
        String[] arrayOfString = BaseRemoteSession.getStrings();
        try {
            Object object = ReflectionBridge.getField(-3810747938900305790L, l).get(this);
            HandlerGroup handlerGroup;
            try {
                handlerGroup = (HandlerGroup)ReflectionBridge.getMethod(-3798360908859514766L, l).invoke(object, ReflectionBridge.args(paramAppModel));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Collection collection;
            if (paramInt2 >= 0 && arrayOfString == null && handlerGroup == null) {
                try {
                    collection = (List)ReflectionBridge.getMethod(-3763830680813697621L, l).invoke((Object)null, ReflectionBridge.emptyArgs());
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                Object[] arguments = arrayOfString;
                if (paramInt2 >= 0)
                    arguments = ReflectionBridge.args(l1);
                try {
                    collection = (Collection)ReflectionBridge.getMethod(-3764764359330503625L, l).invoke(handlerGroup, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (paramChar > '\0')
                if (collection == null) {
                    try {
                        ReflectionBridge.getMethod(-3811021670797530237L, l).invoke((Object)null, ReflectionBridge.args(0));
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            return collection;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public String describe(AppModel paramAppModel, long paramLong) {
        long l1 = paramLong ^ 0x1233EF23B8F4L;
        long l2 = paramLong ^ 0x1AE21F52871BL;
        int i = (int)(l2 >>> 32L);
        int j = (int)(l2 << 32L >>> 48L);
        int k = (int)(l2 << 48L >>> 48L);
        long l3 = paramLong ^ 0x798300C348E3L;
        int m = (int)(l3 >>> 32L);
        int n = (int)(l3 << 32L >>> 48L);
        int i1 = (int)(l3 << 48L >>> 48L);
        String[] arrayOfString = BaseRemoteSession.getStrings();
        try {
            String str = null;
            Object object = ReflectionBridge.getField(2558493637260439582L, paramLong).get(this);
            ProjectRunnable projectRunnable;
            try {
                projectRunnable = (ProjectRunnable)ReflectionBridge.getMethod(2582139801804736750L, paramLong).invoke(object, ReflectionBridge.args(paramAppModel));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (paramLong < 0L || arrayOfString != null || projectRunnable != null) {
                Object[] arguments = arrayOfString;
                if (paramLong >= 0L)
                    arguments = ReflectionBridge.args(l1);
                Object object1;
                try {
                    object1 = ReflectionBridge.getMethod(2538645261600040121L, paramLong).invoke(projectRunnable, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                try {
                    str = (String)ReflectionBridge.getMethod(2540010803880164823L, paramLong).invoke(object1, ReflectionBridge.args(i, j, (char)k));
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (arrayOfString != null)
                return str;
            if (str != null)
                return str;
            try {
                return (String)ReflectionBridge.getMethod(2551107222790079604L, paramLong).invoke(paramAppModel, ReflectionBridge.args(m, n, (char)i1));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public ModelView register(int paramInt1, int paramInt2, char paramChar, AppModel paramAppModel, RemoteHandler paramRemoteHandler) {
        long l = ((long)paramInt1 << 32L | (long)paramInt2 << 48L >>> 32L | (long)paramChar << 48L >>> 48L);
        long l1 = l ^ 0x6A9BE7D7BF3BL;
        int i = (int)(l1 >>> 32L);
        int j = (int)(l1 << 32L >>> 48L);
        int k = (int)(l1 << 48L >>> 48L);
        long l2 = l ^ 0x285AA2A9C864L;
        long l3 = l ^ 0x5E2A5238FC77L;
        long l4 = l ^ 0x5F79ABE92C43L;
        long l5 = l ^ 0x55A340841968L;
        long l6 = l ^ 0x1F969DD4FCF5L;
        String[] arrayOfString = BaseRemoteSession.getStrings();
        try {
            Object object = ReflectionBridge.getField(5984307648507150483L, l).get(this);
            ProjectRunnable projectRunnable;
            try {
                projectRunnable = (ProjectRunnable)ReflectionBridge.getMethod(6005701877714745443L, l).invoke(object, ReflectionBridge.args(paramAppModel));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] arguments;
            if (projectRunnable != null && paramInt1 < 0) {
                arguments = arrayOfString;
            } else {
                if (projectRunnable != null && arrayOfString == null) {
                    Object object1 = ReflectionBridge.getField(5984432714215263968L, l).get(this);
                    RegistrationResult registrationResult;
                    try {
                        registrationResult = (RegistrationResult)ReflectionBridge.getMethod(6032103660933910352L, l).invoke(object1, ReflectionBridge.args(i, j, (char)k, projectRunnable, paramRemoteHandler, null));
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    boolean bool;
                    try {
                        bool = (Boolean)ReflectionBridge.getMethod(6031923330285032883L, l).invoke(registrationResult, ReflectionBridge.args(l2));
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (bool) {
                        try {
                            ReflectionBridge.getMethod(6031641278530787792L, l).invoke(projectRunnable, ReflectionBridge.args(l3, paramRemoteHandler, true));
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object object2 = ReflectionBridge.getField(5984432714215263968L, l).get(this);
                        try {
                            ReflectionBridge.getMethod(6041330470665369374L, l).invoke(object2, ReflectionBridge.args(true, l4, null));
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object object3 = ReflectionBridge.getField(5984432714215263968L, l).get(this);
                        try {
                            ReflectionBridge.getMethod(6030442729174942266L, l).invoke(object3, ReflectionBridge.args(l5));
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                }
                arguments = ReflectionBridge.args(l6, paramAppModel);
            }
            try {
                return (ModelView)ReflectionBridge.getMethod(5984718090408948037L, l).invoke(this, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public void release(long paramLong, AppModel paramAppModel) {
        long l1 = paramLong ^ 0x263C75F13B69L;
        int i = (int)(l1 >>> 32L);
        int j = (int)(l1 << 32L >>> 48L);
        int k = (int)(l1 << 48L >>> 48L);
        long l2 = paramLong ^ 0x706A9115FCD0L;
        int m = (int)(l2 >>> 32L);
        int n = (int)(l2 << 32L >>> 48L);
        int i1 = (int)(l2 << 48L >>> 48L);
        long l3 = paramLong ^ 0x3C9B441B5CFEL;
        long l4 = paramLong ^ 0x4759B6D13826L;
        long l5 = paramLong ^ 0x2ED57F56A378L;
        int i2 = (int)(l5 >>> 32L);
        int i3 = (int)(l5 << 32L >>> 48L);
        int i4 = (int)(l5 << 48L >>> 48L);
        long l6 = paramLong ^ 0x7B763FD2BA10L;
        String[] arrayOfString = BaseRemoteSession.getStrings();
        try {
            Collection collection;
            try {
                collection = (Collection)ReflectionBridge.getMethod(-1119927218752603087L, paramLong).invoke(this, ReflectionBridge.args(i, j, paramAppModel, (char)k));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                Object iterator;
                try {
                    iterator = (Iterator)ReflectionBridge.getMethod(-1104331981697660066L, paramLong).invoke(collection, ReflectionBridge.emptyArgs());
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The first pass notifies every handler and ignores its failures;
                // the second pass registers the first handler whose registry entry rejects it.
                scan:
                while (true) {
                    boolean bool;
                    try {
                        bool = (Boolean)ReflectionBridge.getMethod(-1111328458725329943L, paramLong).invoke(iterator, ReflectionBridge.emptyArgs());
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object element = null;
                    boolean restart;
                    if (bool) {
                        try {
                            element = ReflectionBridge.getMethod(-1104504633656424304L, paramLong).invoke(iterator, ReflectionBridge.emptyArgs());
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        restart = false;
                    } else {
                        restart = true;
                    }
                    while (true) {
                        Object state = null;
                        boolean checkNext;
                        step:
                        {
                            if (!restart) {
                                RemoteHandler remoteHandler = (RemoteHandler)element;
                                notified:
                                {
                                    try {
                                        try {
                                            ReflectionBridge.getMethod(-1124972436849416562L, paramLong).invoke(remoteHandler, ReflectionBridge.args(m, n, (char)i1));
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    } catch (Throwable ignored) {
                                        break notified;
                                    }
                                    state = arrayOfString;
                                    if (paramLong < 0L) {
                                        checkNext = true;
                                        break step;
                                    }
                                    if (state != null) {
                                        checkNext = false;
                                        break step;
                                    }
                                }
                                if (arrayOfString != null) {
                                    restart = true;
                                    continue;
                                }
                                break;
                            }
                            try {
                                element = (Iterator)ReflectionBridge.getMethod(-1104331981697660066L, paramLong).invoke(collection, ReflectionBridge.emptyArgs());
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (paramLong < 0L) {
                                restart = false;
                                continue;
                            }
                            iterator = element;
                            checkNext = false;
                        }
                        while (true) {
                            if (checkNext) {
                                if ((Boolean)state) {
                                    RemoteHandler remoteHandler;
                                    try {
                                        remoteHandler = (RemoteHandler)ReflectionBridge.getMethod(-1104504633656424304L, paramLong).invoke(iterator, ReflectionBridge.emptyArgs());
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    try {
                                        ReflectionBridge.getMethod(-1102315893494181410L, paramLong).invoke(remoteHandler, ReflectionBridge.args(l3));
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Registry2 registry2;
                                    try {
                                        registry2 = (Registry2)ReflectionBridge.getMethod(-1102586922444067846L, paramLong).invoke(remoteHandler, ReflectionBridge.emptyArgs());
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    if (arrayOfString != null)
                                        return;
                                    Object[] arguments = arrayOfString;
                                    if (paramLong >= 0L) {
                                        if (registry2 == null) {
                                            checkNext = false;
                                            continue;
                                        }
                                        arguments = ReflectionBridge.args(l4);
                                    }
                                    boolean bool3;
                                    try {
                                        bool3 = (Boolean)ReflectionBridge.getMethod(-1100525165062792697L, paramLong).invoke(registry2, arguments);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    if (!bool3) {
                                        try {
                                            ReflectionBridge.getMethod(-1119894641034493365L, paramLong).invoke(this, ReflectionBridge.args(i2, i3, (char)i4, paramAppModel, remoteHandler));
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        if (paramLong >= 0L)
                                            break;
                                        return;
                                    }
                                    checkNext = false;
                                    continue;
                                }
                                break;
                            }
                            try {
                                state = ReflectionBridge.getMethod(-1111328458725329943L, paramLong).invoke(iterator, ReflectionBridge.emptyArgs());
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            checkNext = true;
                        }
                        break scan;
                    }
                }
            } catch (Throwable throwable) {
                Object object = ReflectionBridge.getField(-1120033953280840296L, paramLong).get(this);
                try {
                    ReflectionBridge.getMethod(-1096554614303891134L, paramLong).invoke(object, ReflectionBridge.args(l6));
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                throw throwable;
            }
            Object object = ReflectionBridge.getField(-1120033953280840296L, paramLong).get(this);
            try {
                ReflectionBridge.getMethod(-1096554614303891134L, paramLong).invoke(object, ReflectionBridge.args(l6));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public void scheduleUpdate(long paramLong, boolean paramBoolean) {
        try {
            ExecutorService threadPool = AppExecutorUtil.getAppExecutorService();
            try {
                ReflectionBridge.getMethod(-114579413105037284L, paramLong).invoke(threadPool, ReflectionBridge.args((Runnable) () -> refresh(paramBoolean)));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private void refresh(boolean paramBoolean) {
        long l1 = 137938636854973L;
        long l2 = l1 ^ 0x4B8B48EBE81BL;
        long l3 = l1 ^ 0x2AC13B6658F0L;
        int i = (int)(l3 >>> 32L);
        int j = (int)(l3 << 32L >>> 48L);
        int k = (int)(l3 << 48L >>> 48L);
        long l4 = l1 ^ 0x3B42C2A089FFL;
        int m = (int)(l4 >>> 32L);
        int n = (int)(l4 << 32L >>> 48L);
        int i1 = (int)(l4 << 48L >>> 48L);
        long l5 = l1 ^ 0x2F7728E0280AL;
        long l6 = l1 ^ 0x6009539FD1FDL;
        int i2 = (int)(l6 >>> 32L);
        int i3 = (int)(l6 << 32L >>> 48L);
        int i4 = (int)(l6 << 48L >>> 48L);
        long l7 = l1 ^ 0x33D5F5629472L;
        long l8 = l1 ^ 0x7EE3C87FD4B1L;
        String[] arrayOfString = BaseRemoteSession.getStrings();
        try {
            Object object = ReflectionBridge.getField(6288584008016988841L, l1).get(this);
            Object object1;
            try {
                object1 = ReflectionBridge.getMethod(6335922647815422219L, l1).invoke(object, ReflectionBridge.args(l2));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                ReflectionBridge.getMethod(6335521360588677982L, l1).invoke(object1, ReflectionBridge.args(i, j, (char)k));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            boolean bool = paramBoolean;
            if (arrayOfString == null && paramBoolean) {
                Object object2 = ReflectionBridge.getField(6288584008016988841L, l1).get(this);
                try {
                    ReflectionBridge.getMethod(6335807349603814909L, l1).invoke(object2, ReflectionBridge.args(m, n, (char)i1));
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return;
            }
            try {
                if (arrayOfString == null) {
                    BaseRemoteSession remoteSession = (BaseRemoteSession)ReflectionBridge.getField(6288584008016988841L, l1).get(this);
                    Object object2;
                    try {
                        object2 = ReflectionBridge.getMethod(6313604676076548951L, l1).invoke(remoteSession, ReflectionBridge.args(false, l5, (Predicate<Registry2>) ReflectiveModelProxy::isSupported));
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    try {
                        bool = (Boolean)ReflectionBridge.getMethod(6337229425088549232L, l1).invoke(null, ReflectionBridge.args(i2, object2, i3, (char)i4));
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                if (!bool) {
                    Object object2 = ReflectionBridge.getField(6288584008016988841L, l1).get(this);
                    try {
                        ReflectionBridge.getMethod(6295437221126342619L, l1).invoke(object2, ReflectionBridge.args(l7));
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (Throwable throwable2) {
                Object object2 = ReflectionBridge.getField(6288584008016988841L, l1).get(this);
                Object[] arguments = ReflectionBridge.args(ReflectionBridge.getField(6289082971209828349L, l1).get(this), l8);
                try {
                    ReflectionBridge.getMethod(6313735742171860639L, l1).invoke(object2, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                throw throwable2;
            }
            BaseRemoteSession remoteSession = (BaseRemoteSession)ReflectionBridge.getField(6288584008016988841L, l1).get(this);
            Object[] arguments = ReflectionBridge.args(ReflectionBridge.getField(6289082971209828349L, l1).get(this), l8);
            try {
                ReflectionBridge.getMethod(6313735742171860639L, l1).invoke(remoteSession, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private static boolean isSupported(Registry2 paramRegistry2) {
        long l = 85294507344526L;
        long l1 = l ^ 0x7FBFCED0602DL;
        int i = (int)(l1 >>> 32L);
        int j = (int)(l1 << 32L >>> 48L);
        int k = (int)(l1 << 48L >>> 48L);
        String[] arrayOfString = BaseRemoteSession.getStrings();
        try {
            boolean bool = paramRegistry2 instanceof EntryRecord;
            if (arrayOfString != null)
                return bool;
            if (!bool) {
                bool = true;
                return true;
            }
            EntryRecord entryRecord = (EntryRecord)paramRegistry2;
            try {
                bool = (Boolean)ReflectionBridge.getMethod(-4335815892452409811L, l).invoke(entryRecord, ReflectionBridge.args(i, j, (char)k));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (arrayOfString != null)
                return bool;
            if (bool)
                return true;
            return false;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private static void fail(int paramInt) {
        long l = 126747476145276L;
        String str = String.format(fatal(-1303753290 - -29930, -1303753290 - -(char)-24917, (int)l), new Object[] { fatal(-1303753290 - -29931, -1303753290 - -(char)-20754, (int)l), fatal(-1303753290 - -29932, -1303753290 - -20092, (int)l) });
        throw new IllegalStateException(str);
    }

    private static Throwable unwrap(Throwable paramThrowable) {
        return paramThrowable;
    }

    // Decodes an entry of the string table once and caches it.
    private static String fatal(int paramInt1, int paramInt2, int paramInt3) {
        int i = paramInt1 ^ paramInt3 ^ 0x76DC;
        int j = i & 0xFFFF;
        if (decodedStrings[j] == null) {
            char[] arrayOfChar = encodedStrings[j].toCharArray();
            int k;
            switch (arrayOfChar[0] & 0xFF) {
                case 0:
                    k = 199;
                    break;
                case 1:
                    k = 186;
                    break;
                case 2:
                    k = 70;
                    break;
                case 3:
                    k = 46;
                    break;
                case 4:
                    k = 177;
                    break;
                case 5:
                    k = 8;
                    break;
                case 6:
                    k = 134;
                    break;
                case 7:
                    k = 94;
                    break;
                case 8:
                    k = 178;
                    break;
                case 9:
                    k = 58;
                    break;
                case 10:
                    k = 87;
                    break;
                case 11:
                    k = 111;
                    break;
                case 12:
                    k = 51;
                    break;
                case 13:
                    k = 106;
                    break;
                case 14:
                    k = 183;
                    break;
                case 15:
                    k = 180;
                    break;
                case 16:
                    k = 83;
                    break;
                case 17:
                    k = 129;
                    break;
                case 18:
                    k = 113;
                    break;
                case 19:
                    k = 80;
                    break;
                case 20:
                    k = 12;
                    break;
                case 21:
                    k = 229;
                    break;
                case 22:
                    k = 39;
                    break;
                case 23:
                    k = 23;
                    break;
                case 24:
                    k = 224;
                    break;
                case 25:
                    k = 222;
                    break;
                case 26:
                    k = 156;
                    break;
                case 27:
                    k = 233;
                    break;
                case 28:
                    k = 98;
                    break;
                case 29:
                    k = 176;
                    break;
                case 30:
                    k = 5;
                    break;
                case 31:
                    k = 72;
                    break;
                case 32:
                    k = 245;
                    break;
                case 33:
                    k = 239;
                    break;
                case 34:
                    k = 34;
                    break;
                case 35:
                    k = 147;
                    break;
                case 36:
                    k = 18;
                    break;
                case 37:
                    k = 149;
                    break;
                case 38:
                    k = 40;
                    break;
                case 39:
                    k = 230;
                    break;
                case 40:
                    k = 73;
                    break;
                case 41:
                    k = 11;
                    break;
                case 42:
                    k = 112;
                    break;
                case 43:
                    k = 37;
                    break;
                case 44:
                    k = 213;
                    break;
                case 45:
                    k = 208;
                    break;
                case 46:
                    k = 198;
                    break;
                case 47:
                    k = 153;
                    break;
                case 48:
                    k = 56;
                    break;
                case 49:
                    k = 7;
                    break;
                case 50:
                    k = 194;
                    break;
                case 51:
                    k = 74;
                    break;
                case 52:
                    k = 234;
                    break;
                case 53:
                    k = 214;
                    break;
                case 54:
                    k = 26;
                    break;
                case 55:
                    k = 69;
                    break;
                case 56:
                    k = 247;
                    break;
                case 57:
                    k = 126;
                    break;
                case 58:
                    k = 173;
                    break;
                case 59:
                    k = 122;
                    break;
                case 60:
                    k = 137;
                    break;
                case 61:
                    k = 145;
                    break;
                case 62:
                    k = 148;
                    break;
                case 63:
                    k = 9;
                    break;
                case 64:
                    k = 35;
                    break;
                case 65:
                    k = 27;
                    break;
                case 66:
                    k = 192;
                    break;
                case 67:
                    k = 33;
                    break;
                case 68:
                    k = 43;
                    break;
                case 69:
                    k = 65;
                    break;
                case 70:
                    k = 55;
                    break;
                case 71:
                    k = 97;
                    break;
                case 72:
                    k = 181;
                    break;
                case 73:
                    k = 100;
                    break;
                case 74:
                    k = 170;
                    break;
                case 75:
                    k = 217;
                    break;
                case 76:
                    k = 86;
                    break;
                case 77:
                    k = 236;
                    break;
                case 78:
                    k = 135;
                    break;
                case 79:
                    k = 66;
                    break;
                case 80:
                    k = 133;
                    break;
                case 81:
                    k = 187;
                    break;
                case 82:
                    k = 110;
                    break;
                case 83:
                    k = 120;
                    break;
                case 84:
                    k = 6;
                    break;
                case 85:
                    k = 193;
                    break;
                case 86:
                    k = 61;
                    break;
                case 87:
                    k = 49;
                    break;
                case 88:
                    k = 20;
                    break;
                case 89:
                    k = 218;
                    break;
                case 90:
                    k = 211;
                    break;
                case 91:
                    k = 77;
                    break;
                case 92:
                    k = 221;
                    break;
                case 93:
                    k = 41;
                    break;
                case 94:
                    k = 157;
                    break;
                case 95:
                    k = 185;
                    break;
                case 96:
                    k = 15;
                    break;
                case 97:
                    k = 57;
                    break;
                case 98:
                    k = 117;
                    break;
                case 99:
                    k = 31;
                    break;
                case 100:
                    k = 158;
                    break;
                case 101:
                    k = 197;
                    break;
                case 102:
                    k = 91;
                    break;
                case 103:
                    k = 209;
                    break;
                case 104:
                    k = 132;
                    break;
                case 105:
                    k = 99;
                    break;
                case 106:
                    k = 140;
                    break;
                case 107:
                    k = 10;
                    break;
                case 108:
                    k = 50;
                    break;
                case 109:
                    k = 88;
                    break;
                case 110:
                    k = 105;
                    break;
                case 111:
                    k = 60;
                    break;
                case 112:
                    k = 4;
                    break;
                case 113:
                    k = 167;
                    break;
                case 114:
                    k = 249;
                    break;
                case 115:
                    k = 138;
                    break;
                case 116:
                    k = 215;
                    break;
                case 117:
                    k = 248;
                    break;
                case 118:
                    k = 48;
                    break;
                case 119:
                    k = 116;
                    break;
                case 120:
                    k = 152;
                    break;
                case 121:
                    k = 130;
                    break;
                case 122:
                    k = 210;
                    break;
                case 123:
                    k = 172;
                    break;
                case 124:
                    k = 90;
                    break;
                case 125:
                    k = 29;
                    break;
                case 126:
                    k = 81;
                    break;
                case 127:
                    k = 143;
                    break;
                case 128:
                    k = 219;
                    break;
                case 129:
                    k = 232;
                    break;
                case 130:
                    k = 95;
                    break;
                case 131:
                    k = 190;
                    break;
                case 132:
                    k = 125;
                    break;
                case 133:
                    k = 108;
                    break;
                case 134:
                    k = 52;
                    break;
                case 135:
                    k = 203;
                    break;
                case 136:
                    k = 30;
                    break;
                case 137:
                    k = 54;
                    break;
                case 138:
                    k = 19;
                    break;
                case 139:
                    k = 182;
                    break;
                case 140:
                    k = 53;
                    break;
                case 141:
                    k = 14;
                    break;
                case 142:
                    k = 191;
                    break;
                case 143:
                    k = 25;
                    break;
                case 144:
                    k = 59;
                    break;
                case 145:
                    k = 109;
                    break;
                case 146:
                    k = 154;
                    break;
                case 147:
                    k = 24;
                    break;
                case 148:
                    k = 200;
                    break;
                case 149:
                    k = 161;
                    break;
                case 150:
                    k = 78;
                    break;
                case 151:
                    k = 1;
                    break;
                case 152:
                    k = 241;
                    break;
                case 153:
                    k = 155;
                    break;
                case 154:
                    k = 216;
                    break;
                case 155:
                    k = 235;
                    break;
                case 156:
                    k = 205;
                    break;
                case 157:
                    k = 127;
                    break;
                case 158:
                    k = 195;
                    break;
                case 159:
                    k = 168;
                    break;
                case 160:
                    k = 136;
                    break;
                case 161:
                    k = 144;
                    break;
                case 162:
                    k = 142;
                    break;
                case 163:
                    k = 71;
                    break;
                case 164:
                    k = 89;
                    break;
                case 165:
                    k = 212;
                    break;
                case 166:
                    k = 171;
                    break;
                case 167:
                    k = 252;
                    break;
                case 168:
                    k = 118;
                    break;
                case 169:
                    k = 79;
                    break;
                case 170:
                    k = 17;
                    break;
                case 171:
                    k = 204;
                    break;
                case 172:
                    k = 76;
                    break;
                case 173:
                    k = 68;
                    break;
                case 174:
                    k = 121;
                    break;
                case 175:
                    k = 21;
                    break;
                case 176:
                    k = 101;
                    break;
                case 177:
                    k = 251;
                    break;
                case 178:
                    k = 131;
                    break;
                case 179:
                    k = 102;
                    break;
                case 180:
                    k = 128;
                    break;
                case 181:
                    k = 150;
                    break;
                case 182:
                    k = 165;
                    break;
                case 183:
                    k = 84;
                    break;
                case 184:
                    k = 223;
                    break;
                case 185:
                    k = 93;
                    break;
                case 186:
                    k = 42;
                    break;
                case 187:
                    k = 164;
                    break;
                case 188:
                    k = 75;
                    break;
                case 189:
                    k = 166;
                    break;
                case 190:
                    k = 85;
                    break;
                case 191:
                    k = 242;
                    break;
                case 192:
                    k = 169;
                    break;
                case 193:
                    k = 202;
                    break;
                case 194:
                    k = 124;
                    break;
                case 195:
                    k = 189;
                    break;
                case 196:
                    k = 146;
                    break;
                case 197:
                    k = 36;
                    break;
                case 198:
                    k = 220;
                    break;
                case 199:
                    k = 179;
                    break;
                case 200:
                    k = 231;
                    break;
                case 201:
                    k = 115;
                    break;
                case 202:
                    k = 250;
                    break;
                case 203:
                    k = 159;
                    break;
                case 204:
                    k = 123;
                    break;
                case 205:
                    k = 206;
                    break;
                case 206:
                    k = 38;
                    break;
                case 207:
                    k = 44;
                    break;
                case 208:
                    k = 175;
                    break;
                case 209:
                    k = 184;
                    break;
                case 210:
                    k = 227;
                    break;
                case 211:
                    k = 96;
                    break;
                case 212:
                    k = 63;
                    break;
                case 213:
                    k = 226;
                    break;
                case 214:
                    k = 228;
                    break;
                case 215:
                    k = 16;
                    break;
                case 216:
                    k = 160;
                    break;
                case 217:
                    k = 162;
                    break;
                case 218:
                    k = 141;
                    break;
                case 219:
                    k = 225;
                    break;
                case 220:
                    k = 243;
                    break;
                case 221:
                    k = 238;
                    break;
                case 222:
                    k = 64;
                    break;
                case 223:
                    k = 2;
                    break;
                case 224:
                    k = 253;
                    break;
                case 225:
                    k = 114;
                    break;
                case 226:
                    k = 67;
                    break;
                case 227:
                    k = 28;
                    break;
                case 228:
                    k = 174;
                    break;
                case 229:
                    k = 151;
                    break;
                case 230:
                    k = 32;
                    break;
                case 231:
                    k = 3;
                    break;
                case 232:
                    k = 244;
                    break;
                case 233:
                    k = 196;
                    break;
                case 234:
                    k = 92;
                    break;
                case 235:
                    k = 240;
                    break;
                case 236:
                    k = 0;
                    break;
                case 237:
                    k = 254;
                    break;
                case 238:
                    k = 237;
                    break;
                case 239:
                    k = 201;
                    break;
                case 240:
                    k = 246;
                    break;
                case 241:
                    k = 45;
                    break;
                case 242:
                    k = 119;
                    break;
                case 243:
                    k = 207;
                    break;
                case 244:
                    k = 82;
                    break;
                case 245:
                    k = 104;
                    break;
                case 246:
                    k = 47;
                    break;
                case 247:
                    k = 139;
                    break;
                case 248:
                    k = 163;
                    break;
                case 249:
                    k = 103;
                    break;
                case 250:
                    k = 62;
                    break;
                case 251:
                    k = 13;
                    break;
                case 252:
                    k = 188;
                    break;
                case 253:
                    k = 107;
                    break;
                case 254:
                    k = 22;
                    break;
                default:
                    k = 255;
                    break;
            }
            int i1 = k;
            int i2 = paramInt2 ^ paramInt3;
            int evenKey = (i2 & 0xFF) - i1;
            if (evenKey < 0)
                evenKey += 256;
            int oddKey = ((i2 & 0xFFFF) >>> 8) - i1;
            if (oddKey < 0)
                oddKey += 256;
            for (int i3 = 0; i3 < arrayOfChar.length; i3++) {
                int i4 = i3 % 2;
                char[] arrayOfChar1 = arrayOfChar;
                int i5 = i3;
                char c = arrayOfChar[i3];
                if (i4 == 0) {
                    arrayOfChar1[i5] = (char)(c ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ arrayOfChar[i3]) & 0xFF;
                    continue;
                }
                arrayOfChar1[i5] = (char)(c ^ oddKey);
                oddKey = ((oddKey >>> 3 | oddKey << 5) ^ arrayOfChar[i3]) & 0xFF;
            }
            decodedStrings[j] = new String(arrayOfChar).intern();
        }
        return decodedStrings[j];
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable paramThrowable) throws T {
        throw (T)paramThrowable;
    }
}
