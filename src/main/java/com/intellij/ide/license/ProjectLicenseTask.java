package com.intellij.ide.license;

import com.intellij.ide.session.BuildInfoSource;
import com.intellij.ide.session.ChannelHandle;
import com.intellij.ide.session.SessionPart;
import com.intellij.ide.cache.ItemEntry;
import com.intellij.ide.session.cache.ProjectIdHolder;
import com.intellij.ide.dialogs.ApplicationAction;
import com.intellij.ide.dialogs.ProxyDialogHandler;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.project.Project;
import com.intellij.ui.LicensingFacade;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.Function;

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.GlobalScope;

import org.jetbrains.annotations.NotNull;

// Fields and methods are reached through ReflectionBridge by numeric keys.
public class ProjectLicenseTask extends BaseRemoteSession {

    private final ModelView contextHandle;
    private final BuildInfoSource runner;
    private final ChannelHandle settings;
    private final BiConsumer<? super Project, Boolean> projectHandler;
    private final BiConsumer<? super Project, ? super LicensingFacade> facadeHandler;
    private final Future<? extends Project> projectFuture;
    private final AppModel projectModel;
    private final String name;
    private final File file;
    private final Collection<ItemEntry> items;
    private final String title;

    private volatile boolean started;

    private static final String[] encryptedStrings;
    private static final String[] decryptedStrings;

    // Decodes the string table read by decrypt.
    static {
        String[] strings = new String[12];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\u0015';
        int position = -1;
        int seed = 87;
        boolean lastSet = false;
        while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 76;
                        break;
                    case 1:
                        mask = 93;
                        break;
                    case 2:
                        mask = 73;
                        break;
                    case 3:
                        mask = 111;
                        break;
                    case 4:
                        mask = 51;
                        break;
                    case 5:
                        mask = 29;
                        break;
                    default:
                        mask = 45;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (seed ^ mask));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            if (lastSet) {
                encryptedStrings = strings;
                decryptedStrings = new String[12];
                break;
            }
            data = "";
            dataLength = "".length();
            chunkLength = '\u0006';
            position = -1;
            seed = 106;
            lastSet = true;
        }
    }

    public ProjectLicenseTask(
            AppModel model,
            int modality,
            String pluginName,
            Collection<ItemEntry> files,
            long timeoutMs,
            SessionStore store,
            String dialogTitle,
            Future<? extends Project> projectFuture,
            BiConsumer<? super Project, Boolean> projectHandler,
            @NotNull BiConsumer<? super Project, ? super LicensingFacade> facadeHandler,
            @NotNull File pluginFile
    ) {
        super(timeoutMs ^ 0x6c9a1a6547f7L, new SupplierWrapper(() -> null), store);
        if (pluginFile == null) throwError(0);
        long runnerKey = timeoutMs ^ 0x25ef7069a9ecL;
        long contextKey = timeoutMs ^ 0x601bbf5a5ec9L;
        int contextHigh = (int) (contextKey >>> 32);
        int contextMid = (int) (contextKey << 32 >>> 48);
        int contextLow = (int) (contextKey << 48 >>> 48);
        long projectIdKey = timeoutMs ^ 0x6bbb38c79320L;
        int projectIdHigh = (int) (projectIdKey >>> 32);
        int projectIdMid = (int) (projectIdKey << 32 >>> 48);
        int projectIdLow = (int) (projectIdKey << 48 >>> 48);
        long holderKey = timeoutMs ^ 0x3b184e1b4e63L;
        int holderHigh = (int) (holderKey >>> 32);
        int holderMid = (int) (holderKey << 32 >>> 48);
        int holderLow = (int) (holderKey << 48 >>> 48);
        long settingsKey = timeoutMs ^ 0x2457830ca9bdL;
        try {
            ReflectionBridge.field(-531496308148146989L, timeoutMs).setBoolean(this, true);
            this.projectModel = model;
            this.title = dialogTitle;
            Object[] itemArgs = ReflectionBridge.args(files);
            Method itemMethod = ReflectionBridge.method(-532096192839677441L, timeoutMs);
            Collection<ItemEntry> itemCollection;
            try {
                itemCollection = (Collection<ItemEntry>) itemMethod.invoke(null, itemArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.items = itemCollection;
            this.projectFuture = projectFuture;
            this.name = pluginName;
            this.file = pluginFile;
            this.runner = new ClientFacade(model, pluginName, runnerKey, modality);
            this.contextHandle = new ModelView(contextHigh, contextMid, model, (char) contextLow);
            Object[] projectIdArgs = ReflectionBridge.args(projectIdHigh, projectIdMid, (char) projectIdLow);
            Method projectIdMethod = ReflectionBridge.method(-530218898623897673L, timeoutMs);
            String projectId;
            try {
                projectId = (String) projectIdMethod.invoke(model, projectIdArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.settings = new ProxyDialogHandler(settingsKey,
                    new ProjectIdHolder(holderHigh, holderMid, (char) holderLow, projectId));
            this.projectHandler = projectHandler;
            this.facadeHandler = facadeHandler;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    protected boolean isStarted(long guardNanos) {
        try {
            return ReflectionBridge.field(-4299011358998081510L, guardNanos).getBoolean(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public ChannelHandle getSettings(long guardNanos) {
        try {
            return (ChannelHandle) ReflectionBridge.field(-9141393288570375033L, guardNanos).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    @Override
    public ModelView getContextHandle(long timeoutMs) {
        try {
            ModelView handle = (ModelView) ReflectionBridge.field(1027001555072819208L, timeoutMs).get(this);
            if (timeoutMs > 0L && handle == null) {
                Object[] errorArgs = ReflectionBridge.args(1);
                Method errorMethod = ReflectionBridge.method(1029161181516293723L, timeoutMs);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return handle;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public String getDisplayName(long timeout) {
        try {
            Object[] displayArgs = ReflectionBridge.args(
                    decrypt(1290384150 + (char) -1606, 1290515220 - (char) -10902, (int) timeout),
                    timeout ^ 0x89731fdd67fL,
                    new Object[]{(String) ReflectionBridge.field(-7269293212333932189L, timeout).get(this)
                            + decrypt(1290384150 + (char) -1605, 1290515220 - (char) -13332, (int) timeout)});
            Method displayMethod = ReflectionBridge.method(-7269310519002786308L, timeout);
            try {
                return (String) displayMethod.invoke(null, displayArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public BuildInfoSource getState(long guardNanos) {
        try {
            return (BuildInfoSource) ReflectionBridge.field(5598770786366252000L, guardNanos).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void dispatchEvent(@NotNull EventData intent, long id) {
        try {
            long runnableKey = id ^ 0x4e9ce78e7741L;
            long messageKey = id ^ 0x10031db3b581L;
            long snapshotKey = id ^ 0x70062d1c6d11L;
            long emptyKey = id ^ 0x2192cd8391aaL;
            long delayKey = id ^ 0x170672af463eL;
            int delayHigh = (int) (delayKey >>> 32);
            int delayMid = (int) (delayKey << 32 >>> 48);
            int delayLow = (int) (delayKey << 48 >>> 48);
            long scheduleKey = id ^ 0x20ff72a5dec5L;
            int scheduleHigh = (int) (scheduleKey >>> 32);
            int scheduleMid = (int) (scheduleKey << 32 >>> 48);
            int scheduleLow = (int) (scheduleKey << 48 >>> 48);
            long modelKey = id ^ 0x7672c8883614L;
            long dispatchKey = id ^ 0x20e9e8bc70a3L;
            String[] guard = BaseRemoteSession.guardStrings();
            if (intent == null) {
                Object[] errorArgs = ReflectionBridge.args(2);
                Method errorMethod = ReflectionBridge.method(1335151477096348308L, id);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object entries = ReflectionBridge.field(1335212597281144318L, id).get(this);
            Object[] iteratorArgs = ReflectionBridge.noArgs();
            Method iteratorMethod = ReflectionBridge.method(1334928350655621492L, id);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorMethod.invoke(entries, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object pending;
            while (true) {
                Object[] hasNextArgs = ReflectionBridge.noArgs();
                Method hasNextMethod = ReflectionBridge.method(1349326224564359619L, id);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!hasNext) {
                    try {
                        Object[] handleArgs = ReflectionBridge.noArgs();
                        Method handleMethod = ReflectionBridge.method(1334333475006407279L, id);
                        try {
                            handleMethod.invoke(intent, handleArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable failure) {
                        Object[] messageArgs = ReflectionBridge.noArgs();
                        Method messageMethod = ReflectionBridge.method(1335045132322397416L, id);
                        Object message;
                        try {
                            message = messageMethod.invoke(null, messageArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] reportArgs = ReflectionBridge.args(message, messageKey);
                        Method reportMethod = ReflectionBridge.method(1334463421267677428L, id);
                        try {
                            reportMethod.invoke(this, reportArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] snapshotArgs = ReflectionBridge.args(true, snapshotKey, null);
                        Method snapshotMethod = ReflectionBridge.method(1334527228204414540L, id);
                        Collection failedSnapshot;
                        try {
                            failedSnapshot = (Collection) snapshotMethod.invoke(this, snapshotArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        ReflectionBridge.field(1334985542791776635L, id).setBoolean(this, true);
                        Object failedCurrent = failedSnapshot;
                        if (id > 0L) {
                            if (guard == null) {
                                Object[] isEmptyArgs = ReflectionBridge.noArgs();
                                Method isEmptyMethod = ReflectionBridge.method(1334842447943248972L, id);
                                boolean empty;
                                try {
                                    empty = (Boolean) isEmptyMethod.invoke(failedCurrent, isEmptyArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (empty) {
                                    Object[] idleArgs = ReflectionBridge.args(
                                            ReflectionBridge.field(1334585325054376091L, id).get(null), emptyKey);
                                    Method idleMethod = ReflectionBridge.method(1334677673056340868L, id);
                                    try {
                                        idleMethod.invoke(this, idleArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    throw failure;
                                }
                                Object scheduler = ReflectionBridge.field(1334739289893969761L, id).get(this);
                                Object[] delayArgs = ReflectionBridge.args(delayHigh, delayMid, (char) delayLow);
                                Method delayMethod = ReflectionBridge.method(1333654274631552164L, id);
                                long delay;
                                try {
                                    delay = (Long) delayMethod.invoke(null, delayArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] scheduleArgs = ReflectionBridge.args(Math.min(Math.max(5000L, delay), 900000L),
                                        scheduleHigh, this, scheduleMid, (char) scheduleLow);
                                Method scheduleMethod = ReflectionBridge.method(1333721993611034659L, id);
                                try {
                                    scheduleMethod.invoke(scheduler, scheduleArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] firstIteratorArgs = ReflectionBridge.noArgs();
                                Method firstIteratorMethod = ReflectionBridge.method(1334928350655621492L, id);
                                Object firstIterator;
                                try {
                                    firstIterator = firstIteratorMethod.invoke(failedSnapshot, firstIteratorArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] firstArgs = ReflectionBridge.noArgs();
                                Method firstMethod = ReflectionBridge.method(1334757954909448890L, id);
                                try {
                                    failedCurrent = firstMethod.invoke(firstIterator, firstArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            ProjectRunnable first = (ProjectRunnable) failedCurrent;
                            Object[] modelArgs = ReflectionBridge.args(modelKey);
                            Method modelMethod = ReflectionBridge.method(1333805355092722493L, id);
                            try {
                                failedCurrent = modelMethod.invoke(first, modelArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        AppModel failedModel = (AppModel) failedCurrent;
                        Object[] dispatchArgs = ReflectionBridge.args(
                                ReflectionBridge.field(1333897192423131233L, id).get(this),
                                (ApplicationAction) application -> {
                                    try {
                                        long seed = 117850007834412L;
                                        Object[] actionArgs = ReflectionBridge.args(seed ^ 0x7ef55d79804aL, application,
                                                failedModel, null);
                                        Method actionMethod = ReflectionBridge.method(-8212835382974904194L, seed);
                                        try {
                                            actionMethod.invoke(this, actionArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    } catch (Throwable thrown) {
                                        throw sneakyThrow(thrown);
                                    }
                                }, dispatchKey);
                        Method dispatchMethod = ReflectionBridge.method(1333910236802707524L, id);
                        try {
                            dispatchMethod.invoke(null, dispatchArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        throw failure;
                    }
                    Object[] messageArgs = ReflectionBridge.noArgs();
                    Method messageMethod = ReflectionBridge.method(1335045132322397416L, id);
                    Object message;
                    try {
                        message = messageMethod.invoke(null, messageArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] reportArgs = ReflectionBridge.args(message, messageKey);
                    Method reportMethod = ReflectionBridge.method(1334463421267677428L, id);
                    try {
                        reportMethod.invoke(this, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] snapshotArgs = ReflectionBridge.args(true, snapshotKey, null);
                    Method snapshotMethod = ReflectionBridge.method(1334527228204414540L, id);
                    try {
                        pending = snapshotMethod.invoke(this, snapshotArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    break;
                }
                Object[] nextArgs = ReflectionBridge.noArgs();
                Method nextMethod = ReflectionBridge.method(1334757954909448890L, id);
                Object next;
                try {
                    next = nextMethod.invoke(iterator, nextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                ItemEntry config = (ItemEntry) next;
                Object executor = ReflectionBridge.field(1335270183884465103L, id).get(this);
                Object[] submitArgs = ReflectionBridge.args(new ProjectRunnable(runnableKey, this, config,
                        (String) ReflectionBridge.field(1334224168990207731L, id).get(this),
                        (File) ReflectionBridge.field(1334325354566339708L, id).get(this)));
                Method submitMethod = ReflectionBridge.method(1347597062661931609L, id);
                try {
                    submitMethod.invoke(executor, submitArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (id <= 0L) {
                    pending = guard;
                    break;
                }
                if (guard != null) {
                    Object[] snapshotArgs = ReflectionBridge.args(true, snapshotKey, null);
                    Method snapshotMethod = ReflectionBridge.method(1334527228204414540L, id);
                    try {
                        pending = snapshotMethod.invoke(this, snapshotArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    break;
                }
            }
            Collection snapshot = (Collection) pending;
            ReflectionBridge.field(1334985542791776635L, id).setBoolean(this, true);
            Object current = snapshot;
            if (id >= 0L) {
                if (guard == null) {
                    Object[] isEmptyArgs = ReflectionBridge.noArgs();
                    Method isEmptyMethod = ReflectionBridge.method(1334842447943248972L, id);
                    boolean empty;
                    try {
                        empty = (Boolean) isEmptyMethod.invoke(current, isEmptyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (empty) {
                        Object[] idleArgs = ReflectionBridge.args(
                                ReflectionBridge.field(1334585325054376091L, id).get(null), emptyKey);
                        Method idleMethod = ReflectionBridge.method(1334677673056340868L, id);
                        try {
                            idleMethod.invoke(this, idleArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        return;
                    }
                    Object scheduler = ReflectionBridge.field(1334739289893969761L, id).get(this);
                    Object[] delayArgs = ReflectionBridge.args(delayHigh, delayMid, (char) delayLow);
                    Method delayMethod = ReflectionBridge.method(1333654274631552164L, id);
                    long delay;
                    try {
                        delay = (Long) delayMethod.invoke(null, delayArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] scheduleArgs = ReflectionBridge.args(Math.min(Math.max(5000L, delay), 900000L),
                            scheduleHigh, this, scheduleMid, (char) scheduleLow);
                    Method scheduleMethod = ReflectionBridge.method(1333721993611034659L, id);
                    try {
                        scheduleMethod.invoke(scheduler, scheduleArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] firstIteratorArgs = ReflectionBridge.noArgs();
                    Method firstIteratorMethod = ReflectionBridge.method(1334928350655621492L, id);
                    Object firstIterator;
                    try {
                        firstIterator = firstIteratorMethod.invoke(snapshot, firstIteratorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] firstArgs = ReflectionBridge.noArgs();
                    Method firstMethod = ReflectionBridge.method(1334757954909448890L, id);
                    try {
                        current = firstMethod.invoke(firstIterator, firstArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                ProjectRunnable first = (ProjectRunnable) current;
                Object[] modelArgs = ReflectionBridge.args(modelKey);
                Method modelMethod = ReflectionBridge.method(1333805355092722493L, id);
                try {
                    current = modelMethod.invoke(first, modelArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            AppModel runModel = (AppModel) current;
            Object[] dispatchArgs = ReflectionBridge.args(ReflectionBridge.field(1333897192423131233L, id).get(this),
                    (ApplicationAction) application -> {
                        try {
                            long seed = 117850007834412L;
                            Object[] actionArgs = ReflectionBridge.args(seed ^ 0x7ef55d79804aL, application,
                                    runModel, null);
                            Method actionMethod = ReflectionBridge.method(-8212835382974904194L, seed);
                            try {
                                actionMethod.invoke(this, actionArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    }, dispatchKey);
            Method dispatchMethod = ReflectionBridge.method(1333910236802707524L, id);
            try {
                dispatchMethod.invoke(null, dispatchArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    protected final void stopSession(int high, int mid, char low) {
        try {
            long key = (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
            long notifyKey = key ^ 0x426ed594455bL;
            Object[] notifyArgs = ReflectionBridge.args((int) (notifyKey >>> 32), (int) (notifyKey << 32 >>> 48),
                    (char) (int) (notifyKey << 48 >>> 48), false);
            Method notifyMethod = ReflectionBridge.method(-2420553082644930983L, key);
            try {
                notifyMethod.invoke(this, notifyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    protected final void startSession(long key) {
        try {
            long notifyKey = key ^ 0x4af9e25658d6L;
            Object[] notifyArgs = ReflectionBridge.args((int) (notifyKey >>> 32), (int) (notifyKey << 32 >>> 48),
                    (char) (int) (notifyKey << 48 >>> 48), true);
            Method notifyMethod = ReflectionBridge.method(-4330915429452430380L, key);
            try {
                notifyMethod.invoke(this, notifyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void notifyProject(int proceed, int trace, char ticket, boolean discard) {
        long key = (long) proceed << 32 | (long) trace << 48 >>> 32 | (long) ticket << 48 >>> 48;
        String[] guard = BaseRemoteSession.guardStrings();
        try {
            Object future = ReflectionBridge.field(-7260415916565003810L, key).get(this);
            Object[] getArgs = ReflectionBridge.args(10L, TimeUnit.MILLISECONDS);
            Method getMethod = ReflectionBridge.method(-7259935855101066075L, key);
            Object result;
            try {
                result = getMethod.invoke(future, getArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Project project = (Project) result;
            if (guard == null && project == null) {
                return;
            }
            if (!project.isDisposed()) {
                Application application = ApplicationManager.getApplication();
                Object[] laterArgs = guard;
                if (proceed >= 0) {
                    if (guard == null && application == null) {
                        return;
                    }
                    laterArgs = ReflectionBridge.args((Runnable) () -> {
                        try {
                            long seed = 38523553925467L;
                            if (!project.isDisposed()) {
                                Object handler = ReflectionBridge.field(5220596854186045403L, seed).get(this);
                                Object[] handlerArgs = ReflectionBridge.args(project, Boolean.valueOf(discard));
                                Method acceptMethod = ReflectionBridge.method(5223316419088633209L, seed);
                                try {
                                    acceptMethod.invoke(handler, handlerArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                        } catch (Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    }, ModalityState.nonModal());
                }
                Method laterMethod = ReflectionBridge.method(-7259953609915136214L, key);
                try {
                    laterMethod.invoke(application, laterArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable ignored) {
        }
    }

    @NotNull
    @Override
    public Deferred launchAsync(long key) {
        try {
            long superKey = key ^ 0L;
            long asyncKey = key ^ 0x7d0d1c280169L;
            int asyncHigh = (int) (asyncKey >>> 32);
            int asyncMid = (int) (asyncKey << 32 >>> 48);
            int asyncLow = (int) (asyncKey << 48 >>> 48);
            String[] guard = BaseRemoteSession.guardStrings();
            Deferred deferred = super.launchAsync(superKey);
            Object reports = ReflectionBridge.field(5384210246039556187L, key).get(this);
            Object[] checkArgs = ReflectionBridge.noArgs();
            Method checkMethod = ReflectionBridge.method(5383141760004916821L, key);
            int state;
            try {
                state = ((Boolean) checkMethod.invoke(reports, checkArgs)).booleanValue() ? 1 : 0;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            boolean keepDeferred = false;
            if (guard == null) {
                if (state == 0) {
                    keepDeferred = true;
                } else {
                    Object reportsAgain = ReflectionBridge.field(5384210246039556187L, key).get(this);
                    Object[] recheckArgs = ReflectionBridge.noArgs();
                    Method recheckMethod = ReflectionBridge.method(5383098569209566379L, key);
                    try {
                        state = ((Boolean) recheckMethod.invoke(reportsAgain, recheckArgs)).booleanValue() ? 1 : 0;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            if (!keepDeferred && key >= 0L) {
                if (state != 0) {
                    keepDeferred = true;
                } else {
                    state = asyncHigh;
                }
            }
            if (keepDeferred) {
                if (deferred != null) {
                    return deferred;
                }
                Object[] errorArgs = ReflectionBridge.args(3);
                Method errorMethod = ReflectionBridge.method(5385482638299177646L, key);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return deferred;
            }
            Object[] asyncArgs = ReflectionBridge.args(state, GlobalScope.INSTANCE, deferred, asyncMid,
                    (Function<Object, Object>) input -> {
                        try {
                            long seed = 100881767733697L;
                            String[] innerGuard = BaseRemoteSession.guardStrings();
                            if (innerGuard != null) {
                                return input;
                            }
                            if (input instanceof LicensingFacade) {
                                try {
                                    Object future = ReflectionBridge.field(1793995783266402822L, seed).get(this);
                                    Object[] projectArgs = ReflectionBridge.noArgs();
                                    Method projectMethod = ReflectionBridge.method(1794555448333748722L, seed);
                                    Object found;
                                    try {
                                        found = projectMethod.invoke(future, projectArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Project project = (Project) found;
                                    Application application = ApplicationManager.getApplication();
                                    Object[] laterArgs = ReflectionBridge.args((Runnable) () -> {
                                        try {
                                            long runSeed = 108596356653260L;
                                            Object handler = ReflectionBridge.field(2442159416545101560L, runSeed)
                                                    .get(this);
                                            Object[] handlerArgs = ReflectionBridge.args(project, (LicensingFacade) input);
                                            Method acceptMethod = ReflectionBridge.method(2444244405343888622L, runSeed);
                                            try {
                                                acceptMethod.invoke(handler, handlerArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                        } catch (Throwable thrown) {
                                            throw sneakyThrow(thrown);
                                        }
                                    }, ModalityState.any());
                                    Method laterMethod = ReflectionBridge.method(1794448262776227058L, seed);
                                    try {
                                        laterMethod.invoke(application, laterArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                } catch (Throwable ignored) {
                                }
                            }
                            return input;
                        } catch (Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    }, (char) asyncLow);
            Method asyncMethod = ReflectionBridge.method(5383288998583961127L, key);
            Deferred result;
            try {
                result = (Deferred) asyncMethod.invoke(null, asyncArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (key > 0L && result == null) {
                Object[] errorArgs = ReflectionBridge.args(4);
                Method errorMethod = ReflectionBridge.method(5385482638299177646L, key);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    protected void finishSession(int high, int mid, char low) {
        try {
            long key = (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
            long partsKey = key ^ 0x7f9cff883c9dL;
            long releaseKey = key ^ 0x3a2e3d4d315dL;
            long superKey = key ^ 0L;
            int superHigh = (int) (superKey >>> 32);
            int superMid = (int) (superKey << 32 >>> 48);
            int superLow = (int) (superKey << 48 >>> 48);
            String[] guard = BaseRemoteSession.guardStrings();
            try {
                ReflectionBridge.field(-6114593476675322008L, key).setBoolean(this, false);
                Object components = ReflectionBridge.field(-6115642744376714648L, key).get(this);
                Object[] iteratorArgs = ReflectionBridge.noArgs();
                Method iteratorMethod = ReflectionBridge.method(-6114655863069917785L, key);
                Iterator iterator;
                try {
                    iterator = (Iterator) iteratorMethod.invoke(components, iteratorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                componentLoop:
                while (true) {
                    Object[] hasNextArgs = ReflectionBridge.noArgs();
                    Method hasNextMethod = ReflectionBridge.method(-6116223136181082012L, key);
                    boolean hasNext;
                    try {
                        hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (!hasNext) {
                        break;
                    }
                    Object[] nextArgs = ReflectionBridge.noArgs();
                    Method nextMethod = ReflectionBridge.method(-6115596704778513635L, key);
                    Object current;
                    try {
                        current = nextMethod.invoke(iterator, nextArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    partLoop:
                    while (true) {
                        SessionComponent component = (SessionComponent) current;
                        Object parts = guard;
                        if (mid >= 0) {
                            if (parts != null) {
                                return;
                            }
                            Object[] partsArgs = ReflectionBridge.args(partsKey);
                            Method partsMethod = ReflectionBridge.method(-6114495012299438893L, key);
                            try {
                                parts = partsMethod.invoke(component, partsArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        Object[] partIteratorArgs = ReflectionBridge.noArgs();
                        Method partIteratorMethod = ReflectionBridge.method(-6115443849800412973L, key);
                        Iterator partIterator;
                        try {
                            partIterator = (Iterator) partIteratorMethod.invoke(parts, partIteratorArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        while (true) {
                            Object[] partHasNextArgs = ReflectionBridge.noArgs();
                            Method partHasNextMethod = ReflectionBridge.method(-6116223136181082012L, key);
                            boolean partHasNext;
                            try {
                                partHasNext = (Boolean) partHasNextMethod.invoke(partIterator, partHasNextArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object part = null;
                            boolean release;
                            if (partHasNext) {
                                Object[] partNextArgs = ReflectionBridge.noArgs();
                                Method partNextMethod = ReflectionBridge.method(-6115596704778513635L, key);
                                try {
                                    part = partNextMethod.invoke(partIterator, partNextArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                release = true;
                            } else {
                                release = false;
                            }
                            while (true) {
                                if (release) {
                                    SessionPart sessionPart = (SessionPart) part;
                                    Object[] releaseArgs = ReflectionBridge.args(releaseKey);
                                    Method releaseMethod = ReflectionBridge.method(-6113882388013741604L, key);
                                    try {
                                        releaseMethod.invoke(sessionPart, releaseArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    if (guard != null) {
                                        continue componentLoop;
                                    }
                                    current = guard;
                                    if (high > 0) {
                                        break;
                                    }
                                    continue partLoop;
                                }
                                part = guard;
                                if (mid >= 0) {
                                    if (part != null) {
                                        break componentLoop;
                                    }
                                    continue componentLoop;
                                }
                                release = true;
                            }
                        }
                    }
                }
            } catch (Throwable failure) {
                super.finishSession(superHigh, superMid, (char) superLow);
                throw failure;
            }
            super.finishSession(superHigh, superMid, (char) superLow);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static void throwError(int code) {
        long seed = 94035361961977L;
        String[] guard = BaseRemoteSession.guardStrings();
        String format;
        switch (code) {
            case 1:
            case 3:
            case 4:
                format = decrypt(1347923880 + (char) -3733, 1348054950 - (char) -11692, (int) seed);
                break;
            default:
                format = decrypt(1347923880 + (char) -3734, -1348054950 - -(char) -6117, (int) seed);
                break;
        }
        int size;
        if (guard != null) {
            size = code;
        } else {
            switch (code) {
                case 1:
                case 3:
                case 4:
                    size = 2;
                    break;
                default:
                    size = 3;
                    break;
            }
        }
        Object[] formatArgs = new Object[size];
        if (guard == null) {
            switch (code) {
                case 1:
                case 3:
                case 4:
                    formatArgs[0] = decrypt(1347923880 + (char) -3731, -1348054950 - -(char) -18684, (int) seed);
                    break;
                case 2:
                    formatArgs[0] = decrypt(1347923880 + (char) -3730, 1348054950 - (char) -11267, (int) seed);
                    break;
                default:
                    formatArgs[0] = decrypt(1347923880 + (char) -3732, -1348054950 - -(char) -18702, (int) seed);
                    break;
            }
        }
        switch (code) {
            case 1:
                formatArgs[1] = decrypt(1347923880 + (char) -3728, 1348054950 - (char) -4515, (int) seed);
                if (guard != null) {
                    formatArgs[1] = decrypt(1347923880 + (char) -3727, 1348054950 - (char) -6551, (int) seed);
                }
                break;
            case 3:
            case 4:
                formatArgs[1] = decrypt(1347923880 + (char) -3727, 1348054950 - (char) -6551, (int) seed);
                break;
            default:
                formatArgs[1] = decrypt(1347923880 + (char) -3729, 1348054950 - (char) -15305, (int) seed);
                if (guard != null) {
                    formatArgs[1] = decrypt(1347923880 + (char) -3728, 1348054950 - (char) -4515, (int) seed);
                    formatArgs[1] = decrypt(1347923880 + (char) -3727, 1348054950 - (char) -6551, (int) seed);
                }
                break;
        }
        switch (code) {
            case 1:
            case 3:
            case 4:
                if (guard != null) {
                    formatArgs[2] = decrypt(1347923880 + (char) -3725, 1348054950 - (char) -18786, (int) seed);
                }
                break;
            case 2:
                formatArgs[2] = decrypt(1347923880 + (char) -3725, 1348054950 - (char) -18786, (int) seed);
                break;
            default:
                formatArgs[2] = decrypt(1347923880 + (char) -3726, -1347923880 + -(char) -10882, (int) seed);
                if (guard != null) {
                    formatArgs[2] = decrypt(1347923880 + (char) -3725, 1348054950 - (char) -18786, (int) seed);
                }
                break;
        }
        String message = String.format(format, formatArgs);
        RuntimeException error;
        switch (code) {
            case 1:
            case 3:
            case 4:
                error = new IllegalStateException(message);
                break;
            default:
                error = new IllegalArgumentException(message);
                break;
        }
        throw error;
    }

    private static String decrypt(int encodedIndex, int encodedKey, int salt) {
        int index = (encodedIndex ^ salt ^ 0x36e9) & 0xffff;
        if (decryptedStrings[index] == null) {
            char[] chars = encryptedStrings[index].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0: shift = 147; break;
                case 1: shift = 157; break;
                case 2: shift = 26; break;
                case 3: shift = 105; break;
                case 4: shift = 161; break;
                case 5: shift = 21; break;
                case 6: shift = 77; break;
                case 7: shift = 43; break;
                case 8: shift = 239; break;
                case 9: shift = 31; break;
                case 10: shift = 6; break;
                case 11: shift = 190; break;
                case 12: shift = 165; break;
                case 13: shift = 54; break;
                case 14: shift = 45; break;
                case 15: shift = 65; break;
                case 16: shift = 176; break;
                case 17: shift = 104; break;
                case 18: shift = 181; break;
                case 19: shift = 92; break;
                case 20: shift = 243; break;
                case 21: shift = 15; break;
                case 22: shift = 166; break;
                case 23: shift = 174; break;
                case 24: shift = 153; break;
                case 25: shift = 135; break;
                case 26: shift = 173; break;
                case 27: shift = 245; break;
                case 28: shift = 213; break;
                case 29: shift = 207; break;
                case 30: shift = 220; break;
                case 31: shift = 79; break;
                case 32: shift = 224; break;
                case 33: shift = 230; break;
                case 34: shift = 244; break;
                case 35: shift = 128; break;
                case 36: shift = 119; break;
                case 37: shift = 41; break;
                case 38: shift = 247; break;
                case 39: shift = 232; break;
                case 40: shift = 198; break;
                case 41: shift = 172; break;
                case 42: shift = 36; break;
                case 43: shift = 1; break;
                case 44: shift = 87; break;
                case 45: shift = 171; break;
                case 46: shift = 189; break;
                case 47: shift = 12; break;
                case 48: shift = 90; break;
                case 49: shift = 78; break;
                case 50: shift = 66; break;
                case 51: shift = 4; break;
                case 52: shift = 113; break;
                case 53: shift = 35; break;
                case 54: shift = 80; break;
                case 55: shift = 192; break;
                case 56: shift = 123; break;
                case 57: shift = 91; break;
                case 58: shift = 191; break;
                case 59: shift = 246; break;
                case 60: shift = 95; break;
                case 61: shift = 149; break;
                case 62: shift = 63; break;
                case 63: shift = 200; break;
                case 64: shift = 103; break;
                case 65: shift = 86; break;
                case 66: shift = 143; break;
                case 67: shift = 44; break;
                case 68: shift = 52; break;
                case 69: shift = 231; break;
                case 70: shift = 58; break;
                case 71: shift = 51; break;
                case 72: shift = 18; break;
                case 73: shift = 53; break;
                case 74: shift = 188; break;
                case 75: shift = 82; break;
                case 76: shift = 234; break;
                case 77: shift = 34; break;
                case 78: shift = 208; break;
                case 79: shift = 37; break;
                case 80: shift = 116; break;
                case 81: shift = 223; break;
                case 82: shift = 242; break;
                case 83: shift = 38; break;
                case 84: shift = 25; break;
                case 85: shift = 112; break;
                case 86: shift = 114; break;
                case 87: shift = 140; break;
                case 88: shift = 108; break;
                case 89: shift = 251; break;
                case 90: shift = 27; break;
                case 91: shift = 235; break;
                case 92: shift = 164; break;
                case 93: shift = 179; break;
                case 94: shift = 237; break;
                case 95: shift = 96; break;
                case 96: shift = 49; break;
                case 97: shift = 42; break;
                case 98: shift = 130; break;
                case 99: shift = 236; break;
                case 100: shift = 118; break;
                case 101: shift = 75; break;
                case 102: shift = 67; break;
                case 103: shift = 168; break;
                case 104: shift = 61; break;
                case 105: shift = 152; break;
                case 106: shift = 221; break;
                case 107: shift = 121; break;
                case 108: shift = 215; break;
                case 109: shift = 110; break;
                case 110: shift = 28; break;
                case 111: shift = 8; break;
                case 112: shift = 100; break;
                case 113: shift = 122; break;
                case 114: shift = 195; break;
                case 115: shift = 14; break;
                case 116: shift = 211; break;
                case 117: shift = 2; break;
                case 118: shift = 55; break;
                case 119: shift = 46; break;
                case 120: shift = 199; break;
                case 121: shift = 11; break;
                case 122: shift = 50; break;
                case 123: shift = 169; break;
                case 124: shift = 120; break;
                case 125: shift = 185; break;
                case 126: shift = 225; break;
                case 127: shift = 133; break;
                case 128: shift = 84; break;
                case 129: shift = 139; break;
                case 130: shift = 9; break;
                case 131: shift = 3; break;
                case 132: shift = 222; break;
                case 133: shift = 146; break;
                case 134: shift = 98; break;
                case 135: shift = 178; break;
                case 136: shift = 89; break;
                case 137: shift = 76; break;
                case 138: shift = 13; break;
                case 139: shift = 218; break;
                case 140: shift = 125; break;
                case 141: shift = 160; break;
                case 142: shift = 48; break;
                case 143: shift = 19; break;
                case 144: shift = 132; break;
                case 145: shift = 154; break;
                case 146: shift = 99; break;
                case 147: shift = 177; break;
                case 148: shift = 47; break;
                case 149: shift = 24; break;
                case 150: shift = 109; break;
                case 151: shift = 69; break;
                case 152: shift = 175; break;
                case 153: shift = 72; break;
                case 154: shift = 170; break;
                case 155: shift = 180; break;
                case 156: shift = 226; break;
                case 157: shift = 134; break;
                case 158: shift = 57; break;
                case 159: shift = 238; break;
                case 160: shift = 94; break;
                case 161: shift = 240; break;
                case 162: shift = 155; break;
                case 163: shift = 131; break;
                case 164: shift = 10; break;
                case 165: shift = 248; break;
                case 166: shift = 159; break;
                case 167: shift = 203; break;
                case 168: shift = 186; break;
                case 169: shift = 228; break;
                case 170: shift = 250; break;
                case 171: shift = 241; break;
                case 172: shift = 219; break;
                case 173: shift = 253; break;
                case 174: shift = 115; break;
                case 175: shift = 255; break;
                case 176: shift = 137; break;
                case 177: shift = 144; break;
                case 178: shift = 124; break;
                case 179: shift = 254; break;
                case 180: shift = 88; break;
                case 181: shift = 201; break;
                case 182: shift = 136; break;
                case 183: shift = 194; break;
                case 184: shift = 5; break;
                case 185: shift = 162; break;
                case 186: shift = 111; break;
                case 187: shift = 183; break;
                case 188: shift = 40; break;
                case 189: shift = 106; break;
                case 190: shift = 156; break;
                case 191: shift = 167; break;
                case 192: shift = 23; break;
                case 193: shift = 142; break;
                case 194: shift = 202; break;
                case 195: shift = 227; break;
                case 196: shift = 62; break;
                case 197: shift = 16; break;
                case 198: shift = 107; break;
                case 199: shift = 204; break;
                case 200: shift = 150; break;
                case 201: shift = 97; break;
                case 202: shift = 126; break;
                case 203: shift = 214; break;
                case 204: shift = 196; break;
                case 205: shift = 64; break;
                case 206: shift = 163; break;
                case 207: shift = 93; break;
                case 208: shift = 141; break;
                case 209: shift = 56; break;
                case 210: shift = 233; break;
                case 211: shift = 129; break;
                case 212: shift = 184; break;
                case 213: shift = 252; break;
                case 214: shift = 60; break;
                case 215: shift = 249; break;
                case 216: shift = 17; break;
                case 217: shift = 216; break;
                case 218: shift = 85; break;
                case 219: shift = 229; break;
                case 220: shift = 83; break;
                case 221: shift = 71; break;
                case 222: shift = 74; break;
                case 223: shift = 206; break;
                case 224: shift = 138; break;
                case 225: shift = 59; break;
                case 226: shift = 102; break;
                case 227: shift = 209; break;
                case 228: shift = 205; break;
                case 229: shift = 182; break;
                case 230: shift = 158; break;
                case 231: shift = 145; break;
                case 232: shift = 193; break;
                case 233: shift = 22; break;
                case 234: shift = 187; break;
                case 235: shift = 217; break;
                case 236: shift = 148; break;
                case 237: shift = 73; break;
                case 238: shift = 30; break;
                case 239: shift = 117; break;
                case 240: shift = 33; break;
                case 241: shift = 151; break;
                case 242: shift = 68; break;
                case 243: shift = 127; break;
                case 244: shift = 210; break;
                case 245: shift = 20; break;
                case 246: shift = 197; break;
                case 247: shift = 101; break;
                case 248: shift = 0; break;
                case 249: shift = 212; break;
                case 250: shift = 70; break;
                case 251: shift = 39; break;
                case 252: shift = 32; break;
                case 253: shift = 7; break;
                case 254: shift = 29; break;
                default: shift = 81; break;
            }
            int mixed = encodedKey ^ salt;
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int position = 0; position < chars.length; position++) {
                char c = chars[position];
                if (position % 2 == 0) {
                    chars[position] = (char) (c ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            decryptedStrings[index] = new String(chars).intern();
        }
        return decryptedStrings[index];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
