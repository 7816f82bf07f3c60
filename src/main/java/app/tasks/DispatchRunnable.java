/*
 * Runs one deferred action, picked by an integer kind fixed at construction, on whatever thread
 * executes this Runnable. Each kind reads the two stored objects as the types it expects and hands
 * them to one call or a short sequence of calls. The actions cover image and metadata delivery,
 * surface and texture setup, futures tied to background work, crash-report bookkeeping, and
 * replies to a method channel for barcode scanning and card reading. The largest branch turns a
 * card read result into nested maps and lists for a single method reply. The three final fields
 * are the only state, so one instance performs one fixed action each time it runs.
 */
package app.tasks;

import app.recharge.parse.ContractParser;

import app.camera.CameraController;
import app.camera.CaptureState;
import app.camera.ExceptionCounter;

import crash.CrashReporter;
import crash.ReportSession;

import keys.CustomKeyStore;

import steps.Step;

import strings.Strings;

import channel.ResultSink;

import cameradata.CameraInfo;

import scanner.AlreadyStartedException;
import scanner.CameraException;
import scanner.NoCameraException;

import work.Delegate;
import work.JobHolder;
import work.SettingsProvider;

import owners.Owner;

import futures.Cancellable;
import futures.Cancelled;
import futures.ProgressFuture;

import subscribers.Subscriber;

import deferred.DeferredProvider;
import deferred.DeferredSet;

import provided.ProvidedValue;
import provided.ValueConsumer;

import threads.CompleterImpl;
import threads.ThreadTask;

import completion.Completer;

import holders.ChannelHolder;

import runnables.Task;

import scopes.Scope;

import surfaces.OutputRequest;
import surfaces.SurfaceSession;
import surfaces.SurfaceTextureWrapper;
import surfaces.TextureManager;

import foreground.ForegroundTask;

import sinks.IntSink;

import counters.CounterSource;

import constraints.ConstraintResult;

import results.StopResult;

import app.recharge.request.EncodeRequest;
import app.recharge.request.EntryType;

import card.CardResult;
import card.HistoryEntry;
import card.PassInfo;
import card.TripLog;

import model.ContractPeriod;

import encoding.EncodeResult;

import reply.MethodReply;

import util.CardUtils;

import kotlin.collections.EmptyList;
import kotlin.collections.MapsKt;

import kotlin.Pair;

import consumers.Consumer;

import com.google.gson.GsonBuilder;

import android.graphics.SurfaceTexture;
import android.os.Process;
import android.os.StrictMode;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import androidx.camera.core.impl.ImageReceiver;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import io.flutter.plugins.firebase.crashlytics.FlutterError;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The switch in run is the whole behaviour. A kind that does not match the types stored with it
 * fails with a ClassCastException at the first cast.
 */
public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch in run. Values 0 to 27 have their own case, and any other value takes the
     * default branch, which reports a scanner start failure.
     */
    public final int taskKind;
    /**
     * The first operand. Its type depends on taskKind: it can be a receiver, a holder, a session,
     * a reply or an exception.
     */
    public final Object target;
    /**
     * The second operand, read with the type the chosen branch expects; in case 1 it may be null.
     */
    public final Object payload;

    /**
     * Stores the operands as given, with no checks; mismatched types only surface when run
     * executes.
     */
    public DispatchRunnable(int taskKind, Object target, Object payload) {
        this.taskKind = taskKind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // Each case ends by returning (case 14 uses break), so no branch falls through to the
        // next.
        switch (this.taskKind) {
            case 0: {
                ((ImageReceiver) this.payload).receive((ImageResult) this.target);
                return;
            }
            // Releases the target first, then the optional payload. A null payload only skips the
            // second release.
            case 1: {
                ((Releasable) this.target).release();
                Releasable releasable = (Releasable) this.payload;
                if (releasable == null) return;
                releasable.release();
                return;
            }
            // Same delivery as case 0, but it passes metadata to the receiver instead of an image
            // result.
            case 2: {
                ((ImageReceiver) this.payload).receive((ImageMetadata) this.target);
                return;
            }
            case 3: {
                ((Dispatcher) this.target).dispatch((SurfaceOutput) this.payload);
                return;
            }
            // Reports the capture state to the delegate with the flag set to false.
            case 4: {
                Delegate delegate = (Delegate) this.target;
                CaptureState captureState = (CaptureState) this.payload;
                delegate.onExecuted(captureState, false);
                return;
            }
            case 5: {
                JobHolder jobHolder = (JobHolder) this.target;
                Cancellable future = (ProgressFuture) this.payload;
                // The future is cancelled only once the job's state holds a Cancelled marker. Any
                // other state leaves the future untouched.
                if (!(jobHolder.state.value instanceof Cancelled)) return;
                future.cancel(true);
                return;
            }
            // Pushes the owner's current value into every subscriber in list order. An empty list
            // does nothing.
            case 6: {
                List<Subscriber> subscribers = (List<Subscriber>) this.target;
                Owner owner = (Owner) this.payload;
                for (Subscriber subscriber : subscribers) {
                    // The value is stored on the subscriber before notifyChanged, so the callback
                    // sees the new current value.
                    Object object = subscriber.current = owner.value;
                    subscriber.notifyChanged(subscriber.key, object);
                }
                return;
            }
            // Delivers a value to a provider that accepts exactly one value. A second call finds
            // provided already set and throws.
            case 7: {
                DeferredProvider deferredProvider = (DeferredProvider) this.target;
                ProvidedValue providedValue = (ProvidedValue) this.payload;
                // The NOT_PROVIDED check runs before the lock is taken. Inside the lock, the
                // listener is detached and the value recorded together.
                if (deferredProvider.provided == DeferredProvider.NOT_PROVIDED) {
                    ValueConsumer valueConsumer;
                    synchronized (deferredProvider) {
                        valueConsumer = deferredProvider.listener;
                        deferredProvider.listener = null;
                        deferredProvider.provided = providedValue;
                    }
                    // The consumer runs after the monitor is released, so its callback does not
                    // hold the provider's lock.
                    valueConsumer.accept(providedValue);
                    return;
                }
                throw new IllegalStateException("provide() can be called only once.");
            }
            // Until the set's values list exists, incoming providers are queued in pending. Once
            // it exists, each provider is resolved with get and its result is added directly.
            case 8: {
                DeferredSet deferredSet = (DeferredSet) this.target;
                ProvidedValue providedValue = (ProvidedValue) this.payload;
                synchronized (deferredSet) {
                    if (deferredSet.values == null) {
                        deferredSet.pending.add(providedValue);
                    } else {
                        deferredSet.values.add(providedValue.get());
                    }
                    return;
                }
            }
            // Sets the process thread priority and, when present, the StrictMode policy on the
            // current thread before running the payload, so the payload runs under those settings.
            case 9: {
                ThreadTask threadTask = (ThreadTask) this.target;
                Process.setThreadPriority(threadTask.priority);
                StrictMode.ThreadPolicy threadPolicy = threadTask.policy;
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy);
                }
                ((Runnable) this.payload).run();
                return;
            }
            // Bridges a Callable to a completer. The completer receives the call's result, or any
            // Exception the call throws, so exactly one of the two is set.
            case 10: {
                Callable callable = (Callable) this.target;
                Completer completer = (CompleterImpl) ((ChannelHolder) this.payload).channel;
                try {
                    completer.set(callable.call());
                }
                catch (Exception e) {
                    completer.setException(e);
                }
                return;
            }
            // Attaches an output request to the session. Under the request's lock, the scheduler
            // and a close task are installed and pendingFlush is read in one step.
            case 11: {
                SurfaceSession surfaceSession = (SurfaceSession) this.target;
                OutputRequest outputRequest = (OutputRequest) this.payload;
                Scope scheduler = surfaceSession.scheduler;
                Task task = new Task(1, surfaceSession, outputRequest);
                boolean pendingFlush;
                synchronized (outputRequest.lock) {
                    outputRequest.executor = scheduler;
                    outputRequest.onClose = task;
                    pendingFlush = outputRequest.pendingFlush;
                }
                // A flush requested before the close task existed is honoured here by closing
                // right away. That close happens after the lock is released.
                if (pendingFlush) {
                    outputRequest.close();
                }
                Surface surface = outputRequest.surface;
                TextureManager textureManager = surfaceSession.textureManager;
                // Both checks run before the surface map is touched, so an uninitialised manager
                // or a call on the wrong thread fails before any state changes.
                textureManager.checkInitialized(true);
                textureManager.checkThread();
                HashMap map = textureManager.surfaceMap;
                // A new surface gets the PLACEHOLDER entry. A surface already in the map keeps its
                // existing value.
                if (!map.containsKey(surface)) {
                    map.put(surface, TextureManager.PLACEHOLDER);
                }
                // Records which surface belongs to this request, so later steps can find the
                // surface from the output.
                surfaceSession.surfaceByOutput.put(outputRequest, surface);
                return;
            }
            // Creates a texture-backed surface for an output. frameCount is incremented first,
            // once per surface created here.
            case 12: {
                SurfaceSession surfaceSession = (SurfaceSession) this.target;
                surfaceSession.frameCount++;
                TextureManager textureManager = surfaceSession.textureManager;
                textureManager.checkInitialized(true);
                textureManager.checkThread();
                int textureId = textureManager.textureId;
                // The SurfaceTexture is bound to the texture id owned by the manager, after the
                // same initialisation and thread checks as case 11.
                SurfaceTexture surfaceTexture = new SurfaceTexture(textureId);
                SurfaceOutput surfaceOutput = (SurfaceOutput) this.payload;
                Size size = surfaceOutput.size;
                // The buffer takes the output's requested size. For example, a 1280x720 size
                // yields 1280x720 frames.
                surfaceTexture.setDefaultBufferSize(size.getWidth(), size.getHeight());
                Surface surface = new Surface(surfaceTexture);
                SurfaceTextureWrapper wrapper = new SurfaceTextureWrapper(surfaceSession, surfaceTexture, surface);
                // The surface is handed to the output together with the scheduler and the wrapper
                // that holds the texture and the surface.
                surfaceOutput.provide(surface, surfaceSession.scheduler, wrapper);
                // The frame listener is registered only after the output has been provided.
                surfaceTexture.setOnFrameAvailableListener(surfaceSession, surfaceSession.frameListener);
                return;
            }
            // Reads the consumer currently held in the AtomicReference when the task runs, not
            // when it was created, and passes it an OutputChange built from the request.
            case 13: {
                OutputRequest outputRequest = (OutputRequest) this.target;
                Consumer consumer = (Consumer) ((AtomicReference) this.payload).get();
                OutputChange outputChange = new OutputChange(outputRequest);
                consumer.accept(outputChange);
                return;
            }
            // If the job is already cancelled, the future is cancelled too. Otherwise the future
            // is chained to the worker's asynchronous foreground info.
            case 14: {
                ForegroundTask foregroundTask = (ForegroundTask) this.target;
                ProgressFuture future = (ProgressFuture) this.payload;
                if (!(foregroundTask.job.value instanceof Cancelled)) {
                    future.setFuture(foregroundTask.worker.getForegroundInfoAsync());
                } else {
                    future.cancel(true);
                }
                break;
            }
            // Reads the count once and passes it to the integer sink.
            case 15: {
                int count = ((CounterSource) this.target).count();
                ((IntSink) this.payload).accept(count);
                return;
            }
            // Settles the worker's future under its lock, so the constraint flag and the result
            // are read consistently.
            case 16: {
                ConstraintTrackingWorker constraintTrackingWorker = (ConstraintTrackingWorker) this.target;
                ConstraintResult constraintsResult = (ConstraintResult) this.payload;
                synchronized (constraintTrackingWorker.lock) {
                    // Unmet constraints end the work with a StopResult. Otherwise the future
                    // follows the given result.
                    if (constraintTrackingWorker.areConstraintsUnmet) {
                        constraintTrackingWorker.future.set(new StopResult());
                    } else {
                        constraintTrackingWorker.future.setFuture(constraintsResult);
                    }
                    return;
                }
            }
            // Closes the session identified by the payload string, passing Boolean.FALSE as the
            // second argument.
            case 17: {
                CrashReporter crashReporter = (CrashReporter) this.target;
                crashReporter.closeSession((String) this.payload, Boolean.FALSE);
                return;
            }
            case 18: {
                ReportSession reportSession = (ReportSession) this.target;
                CrashReporter reporter = reportSession.reporter;
                ExceptionCounter exceptionCounter = reportSession.exceptionCounter;
                // Both exception counters are written as custom keys before handling, so the
                // report carries the counts current at that moment.
                reporter.setKey("com.crashlytics.on-demand.recorded-exceptions",
                        Integer.toString(exceptionCounter.recordedExceptions.get()));
                reporter.setKey("com.crashlytics.on-demand.dropped-exceptions",
                        Integer.toString(exceptionCounter.droppedExceptions.get()));
                Thread thread = Thread.currentThread();
                SettingsProvider settingsProvider = reporter.settingsProvider;
                // Without a settings provider, only a warning is logged. The counter keys set
                // above stay in place.
                if (settingsProvider == null) {
                    Log.w("FirebaseCrashlytics", "settingsProvider not set", null);
                    return;
                }
                // Handles the error on the current thread, with the final flag set to true.
                reporter.handleException(settingsProvider, thread, (FlutterError) this.payload, true);
                return;
            }
            // Stores one custom value, truncated to 1024 characters, in the key store's marked
            // reference.
            case 19: {
                ReportSession reportSession = (ReportSession) this.target;
                String value = (String) this.payload;
                CustomKeyStore customKeyStore = reportSession.reporter.keyStore;
                String truncated = Strings.truncate(1024, value);
                AtomicMarkableReference<String> markedKey = customKeyStore.markedKey;
                synchronized (markedKey) {
                    String current = markedKey.getReference();
                    // Nothing to persist when the value is unchanged
                    if (truncated == null ? current == null : truncated.equals(current)) {
                        return;
                    }
                    // The mark set to true flags the value as changed. The persistence Step is
                    // submitted outside the lock and only when the value differs.
                    markedKey.set(truncated, true);
                }
                customKeyStore.dispatcher.worker.submit(new Step(customKeyStore, 14));
                return;
            }
            // Converts a card read result into a map of named fields and replies with it.
            // LinkedHashMap keeps the keys in insertion order.
            case 20: {
                MethodReply methodReply = (MethodReply) this.target;
                Map cardMap = new LinkedHashMap<>();
                CardResult cardResult = (CardResult) this.payload;
                cardMap.put("cardName", cardResult.cardName);
                cardMap.put("cardOwner", cardResult.cardOwner);
                // expireDate is sent as its toString text, so the reply holds a string, not a date
                // object.
                cardMap.put("expireDate", cardResult.expireDate.toString());
                cardMap.put("message", cardResult.message);
                cardMap.put("statusMessage", cardResult.getStatusMessage());
                cardMap.put("serialNum", cardResult.serialNum);
                cardMap.put("cardNum", cardResult.cardNum);
                PassInfo contract1 = cardResult.contract1;
                // Each contract slot is added only when present, so a missing slot leaves its key
                // absent rather than null.
                if (contract1 != null) {
                    cardMap.put("contract1", ContractParser.toMap(contract1));
                }
                PassInfo contract2 = cardResult.contract2;
                if (contract2 != null) {
                    cardMap.put("contract2", ContractParser.toMap(contract2));
                }
                ArrayList operations = cardResult.operations;
                ArrayList operationList;
                // A null operation list becomes an empty list, so listOperations is always
                // present.
                if (operations == null) {
                    operationList = new ArrayList<>();
                } else {
                    operationList = new ArrayList<>();
                    // Each operation entry is sent as it is
                    for (Object operation : operations) {
                        operationList.add(operation);
                    }
                }
                cardMap.put("listOperations", operationList);
                ArrayList availableRecharges = cardResult.availableRecharges;
                ArrayList rechargeList;
                // Each available recharge becomes its own map, with its contract details nested
                // under "contract".
                if (availableRecharges == null) {
                    rechargeList = new ArrayList<>();
                } else {
                    rechargeList = new ArrayList<>();
                    for (EncodeRequest encodeRequest : (ArrayList<EncodeRequest>) availableRecharges) {
                        Map rechargeMap = new LinkedHashMap<>();
                        rechargeMap.put("contractName", encodeRequest.contractName);
                        rechargeMap.put("rechargeName", encodeRequest.rechargeName);
                        EntryType entryType = encodeRequest.entryType;
                        String rechargeType;
                        // A missing entry type, or one whose toString is null, is sent as an empty
                        // string.
                        if (entryType == null || (rechargeType = entryType.toString()) == null) {
                            rechargeType = "";
                        }
                        rechargeMap.put("rechargeType", rechargeType);
                        rechargeMap.put("trips", encodeRequest.jsonTrips);
                        rechargeMap.put("contractCode", encodeRequest.contractCode);
                        rechargeMap.put("contractPrice", encodeRequest.contractPrice);
                        rechargeMap.put("emissionPrice", encodeRequest.emissionPrice);
                        rechargeMap.put("fare", encodeRequest.fare);
                        rechargeMap.put("num", encodeRequest.num);
                        rechargeMap.put("totalPrice", encodeRequest.totalPrice);
                        rechargeMap.put("tu", encodeRequest.tu);
                        rechargeMap.put("timeUnits", encodeRequest.jsonTimeUnits);
                        rechargeMap.put("timeUnitsType", encodeRequest.jsonTimeUnitsType);
                        String timeUnitsDescription;
                        // A label is chosen only when jsonTimeUnits is non-zero. Type codes 0 to 3
                        // select the labels, and any other code or zero units gives an empty
                        // string; for example, type 2 gives "dias".
                        if (encodeRequest.jsonTimeUnits != 0) {
                            int timeUnitsType = encodeRequest.jsonTimeUnitsType;
                            if (timeUnitsType == 0) {
                                timeUnitsDescription = "a\u00f1os";
                            } else if (timeUnitsType == 1) {
                                timeUnitsDescription = "horas";
                            } else if (timeUnitsType == 2) {
                                timeUnitsDescription = "dias";
                            } else if (timeUnitsType == 3) {
                                timeUnitsDescription = "meses";
                            } else {
                                timeUnitsDescription = "";
                            }
                        } else {
                            timeUnitsDescription = "";
                        }
                        rechargeMap.put("timeUnitsDescription", timeUnitsDescription);
                        rechargeMap.put("rechargeOptionId", encodeRequest.rechargeOptionId);
                        // unitsType is sent as the text form of amountUnit.
                        rechargeMap.put("unitsType", encodeRequest.amountUnit.toString());
                        Map contractMap = new LinkedHashMap<>();
                        contractMap.put("addingTrips", encodeRequest.contract.addingTrips);
                        contractMap.put("area", encodeRequest.contract.area);
                        contractMap.put("automaticRenovation", encodeRequest.contract.automaticRenovation);
                        contractMap.put("code", encodeRequest.contract.code);
                        ArrayList allowedUpgrades = encodeRequest.contract.allowedUpgrades;
                        // When a list field is null, the shared empty list is sent. Otherwise the
                        // items are copied into a new list.
                        EmptyList emptyList = EmptyList.INSTANCE;
                        if (allowedUpgrades == null) {
                            contractMap.put("allowedUpgrades", emptyList);
                        } else {
                            ArrayList upgradeList = new ArrayList<>();
                            for (Integer upgrade : encodeRequest.contract.allowedUpgrades) {
                                upgradeList.add(upgrade);
                            }
                            contractMap.put("allowedUpgrades", upgradeList);
                        }
                        if (encodeRequest.contract.compatibleWith == null) {
                            contractMap.put("compatibleWith", emptyList);
                        } else {
                            ArrayList compatibleList = new ArrayList<>();
                            for (Integer compatible : encodeRequest.contract.compatibleWith) {
                                compatibleList.add(compatible);
                            }
                            contractMap.put("compatibleWith", compatibleList);
                        }
                        contractMap.put("dailyValidity", encodeRequest.contract.dailyValidity);
                        contractMap.put("externalTransfer", encodeRequest.contract.externalTransfer);
                        contractMap.put("extraCheck", encodeRequest.contract.extraCheck);
                        contractMap.put("extraZone", encodeRequest.contract.extraZone);
                        contractMap.put("fareType", encodeRequest.contract.fareType);
                        if (encodeRequest.contract.fares == null) {
                            contractMap.put("fares", emptyList);
                        } else {
                            ArrayList fareList = new ArrayList<>();
                            Locale locale = Locale.getDefault();
                            // One formatter serves every period of this contract. It uses the
                            // default locale and renders minutes precision, for example
                            // "2021-03-05T14:30".
                            DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", locale);
                            for (ContractPeriod period : encodeRequest.contract.fares) {
                                Map periodMap = new LinkedHashMap<>();
                                periodMap.put("fare", period.fare);
                                LocalDateTime startDate = period.startDate;
                                if (startDate == null) {
                                    periodMap.put("startDate", null);
                                } else {
                                    // Each LocalDateTime is placed in the system default zone,
                                    // turned into a Date and formatted. A null date keeps its key
                                    // with a null value.
                                    String formatted = format.format(Date.from(startDate.atZone(ZoneId.systemDefault())
                                            .toInstant()));
                                    periodMap.put("startDate", formatted);
                                }
                                LocalDateTime endDate = period.endDate;
                                if (endDate == null) {
                                    periodMap.put("endDate", null);
                                } else {
                                    String formatted = format.format(Date.from(endDate.atZone(ZoneId.systemDefault())
                                            .toInstant()));
                                    periodMap.put("endDate", formatted);
                                }
                                periodMap.put("price", period.price);
                                LocalDateTime startSwapPeriod = period.startSwapPeriod;
                                if (startSwapPeriod == null) {
                                    periodMap.put("startSwapPeriod", null);
                                } else {
                                    String formatted = format.format(Date.from(startSwapPeriod.atZone(ZoneId.systemDefault())
                                            .toInstant()));
                                    periodMap.put("startSwapPeriod", formatted);
                                }
                                LocalDateTime endSwapPeriod = period.endSwapPeriod;
                                if (endSwapPeriod == null) {
                                    periodMap.put("endSwapPeriod", null);
                                } else {
                                    String formatted = format.format(Date.from(endSwapPeriod.atZone(ZoneId.systemDefault())
                                            .toInstant()));
                                    periodMap.put("endSwapPeriod", formatted);
                                }
                                LocalDateTime startValidity = period.startValidity;
                                if (startValidity == null) {
                                    periodMap.put("startValidity", null);
                                } else {
                                    String formatted = format.format(Date.from(startValidity.atZone(ZoneId.systemDefault())
                                            .toInstant()));
                                    periodMap.put("startValidity", formatted);
                                }
                                LocalDateTime endValidity = period.endValidity;
                                if (endValidity == null) {
                                    periodMap.put("endValidity", null);
                                } else {
                                    String formatted = format.format(Date.from(endValidity.atZone(ZoneId.systemDefault())
                                            .toInstant()));
                                    periodMap.put("endValidity", formatted);
                                }
                                fareList.add(periodMap);
                            }
                            contractMap.put("fares", fareList);
                        }
                        contractMap.put("hourlyValidity", encodeRequest.contract.hourlyValidity);
                        contractMap.put("infoType", encodeRequest.contract.infoType);
                        contractMap.put("maxBalance", encodeRequest.contract.maxBalance);
                        contractMap.put("name", encodeRequest.contract.name);
                        contractMap.put("operatorBit", encodeRequest.contract.operatorBit);
                        contractMap.put("operatorValidity", encodeRequest.contract.operatorValidity);
                        contractMap.put("operators", encodeRequest.contract.operators);
                        contractMap.put("owner", encodeRequest.contract.owner);
                        contractMap.put("priority", encodeRequest.contract.priority);
                        contractMap.put("quirk", encodeRequest.contract.quirk);
                        contractMap.put("timeUnitType", encodeRequest.contract.timeUnitType);
                        contractMap.put("timeUnits", encodeRequest.contract.timeUnits);
                        contractMap.put("transfer", encodeRequest.contract.transfer);
                        contractMap.put("transferTime", encodeRequest.contract.transferTime);
                        contractMap.put("tripsPerContract", encodeRequest.contract.tripsPerContract);
                        contractMap.put("useTripCounter", encodeRequest.contract.useTripCounter);
                        contractMap.put("zones", encodeRequest.contract.zones);
                        rechargeMap.put("contract", contractMap);
                        rechargeList.add(rechargeMap);
                    }
                }
                cardMap.put("availableRechargeTypeList", rechargeList);
                // The two recharge slots are reordered into a new list that keeps only entries 0
                // and 1.
                ArrayList trips = cardResult.trips;
                // Put the two recharge slots in chronological order; keep the raw list if that fails
                try {
                    ArrayList ordered = new ArrayList<>();
                    // An order of 0 puts slot 1 before slot 0; any other value keeps the stored
                    // order.
                    if (cardResult.order == 0) {
                        ordered.add((TripLog) trips.get(1));
                        ordered.add((TripLog) trips.get(0));
                    } else {
                        ordered.add((TripLog) trips.get(0));
                        ordered.add((TripLog) trips.get(1));
                    }
                    trips = ordered;
                }
                catch (Exception e) {
                }
                // If the list is null or has fewer than two entries, the exception is swallowed
                // and the raw list, or an empty list for null, is used.
                ArrayList rechargesHistory;
                if (trips == null) {
                    rechargesHistory = new ArrayList<>();
                } else {
                    rechargesHistory = new ArrayList<>();
                    for (TripLog tripLog : (ArrayList<TripLog>) trips) {
                        Map tripMap = new LinkedHashMap<>();
                        tripMap.put("contractName", tripLog.contractName);
                        tripMap.put("contractCode", tripLog.contractCode);
                        tripMap.put("date", tripLog.date.toString());
                        int rechargeType = tripLog.rechargeType;
                        // Each pair of codes maps to one label: 0/1, 4/5, 8/9, 12/13, 24/25 and
                        // 28/29. Any other code gives "--"; for example, 9 yields "Ampliación".
                        String description = "Carga";
                        if (rechargeType != 0 && rechargeType != 1) {
                            description = "Recarga";
                            if (rechargeType != 4 && rechargeType != 5) {
                                description = "Ampliaci\u00f3n";
                                if (rechargeType != 8 && rechargeType != 9) {
                                    description = "Ampliaci\u00f3n especial de viajes";
                                    if (rechargeType != 12 && rechargeType != 13) {
                                        description = "Anulaci\u00f3n";
                                        if (rechargeType != 24 && rechargeType != 25) {
                                            description = "Canje";
                                            if (rechargeType != 28 && rechargeType != 29) {
                                                description = "--";
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        tripMap.put("rechargeTypeDescription", description);
                        tripMap.put("rechargeType", tripLog.rechargeType);
                        tripMap.put("contractPrice", tripLog.contractPrice);
                        tripMap.put("chargerCompany", tripLog.chargerCompany);
                        tripMap.put("chargerCompanyName", tripLog.chargerCompanyName);
                        tripMap.put("chargerCompanyType", tripLog.chargerCompanyType);
                        tripMap.put("chargerCompanyId", tripLog.chargerCompanyId);
                        tripMap.put("paymentMethod", tripLog.paymentMethod);
                        rechargesHistory.add(tripMap);
                    }
                }
                cardMap.put("rechargesHistory", rechargesHistory);
                ArrayList validations = cardResult.validations;
                // Rotate the ring buffer so it starts after the last written entry; keep the raw list if that fails
                try {
                    ArrayList rotated = new ArrayList<>();
                    // The rotation reads cardResult.size, not the list length. A size of 0 leaves
                    // the rotated list empty, and that empty list replaces the raw one.
                    int offset = cardResult.offset;
                    int index = 0;
                    while (true) {
                        int size = cardResult.size;
                        if (index >= size) {
                            break;
                        }
                        // The entry after offset comes first. For example, with size 5 and offset
                        // 2, the order is indices 3, 4, 0, 1, 2.
                        rotated.add((HistoryEntry) validations.get((index + offset + 1) % size));
                        index++;
                    }
                    validations = rotated;
                }
                catch (Exception e) {
                }
                // A null list or a short list makes the rotation throw, and the catch keeps the
                // raw list unchanged.
                ArrayList validationsHistory;
                if (validations == null) {
                    validationsHistory = new ArrayList<>();
                } else {
                    validationsHistory = new ArrayList<>();
                    for (HistoryEntry historyEntry : (ArrayList<HistoryEntry>) validations) {
                        Map entryMap = new LinkedHashMap<>();
                        entryMap.put("contractCode", historyEntry.contractCode);
                        entryMap.put("contractName", historyEntry.contractName);
                        entryMap.put("counter", historyEntry.counter);
                        entryMap.put("date", historyEntry.date.toString());
                        entryMap.put("device", historyEntry.device);
                        entryMap.put("operator", historyEntry.operator);
                        entryMap.put("operatorName", historyEntry.operatorName);
                        entryMap.put("deviceNumber", historyEntry.deviceNumber);
                        entryMap.put("inUnits", historyEntry.inUnits);
                        entryMap.put("outUnits", historyEntry.outUnits);
                        entryMap.put("purseBonusUse", historyEntry.purseBonusUse);
                        entryMap.put("stop", historyEntry.stop);
                        entryMap.put("stopName", historyEntry.stopName);
                        entryMap.put("type", historyEntry.type);
                        // Each of the low four bits of the type selects one part of the description
                        int typeBits = historyEntry.type % 16;
                        String direction;
                        // Bit 0 chooses the direction, bit 1 the transport, bit 2 normal or
                        // transfer, and bit 3 the passenger label. For example, type 6 (binary
                        // 0110) gives Entrada, Ferrocarril, Transbordo and No Viajero, joined by
                        // CardUtils.concat.
                        if (typeBits % 2 == 0) {
                            direction = "Entrada,";
                        } else {
                            direction = "Salida,";
                        }
                        String transport;
                        if ((typeBits >> 1) % 2 == 0) {
                            transport = CardUtils.concat(direction, "Bus,");
                        } else {
                            transport = CardUtils.concat(direction, "Ferrocarril,");
                        }
                        String transfer;
                        if ((typeBits >> 2) % 2 == 0) {
                            transfer = CardUtils.concat(transport, "Normal,");
                        } else {
                            transfer = CardUtils.concat(transport, "Transbordo,");
                        }
                        entryMap.put("typeDescription",
                                (typeBits >> 3) % 2 == 0 ? CardUtils.concat(transfer, "No Viajero") : CardUtils.concat(transfer, "Viajero"));
                        entryMap.put("units", historyEntry.units);
                        entryMap.put("zone", historyEntry.zone);
                        entryMap.put("tripsRemaining", historyEntry.tripsRemaining);
                        validationsHistory.add(entryMap);
                    }
                }
                cardMap.put("validationsHistory", validationsHistory);
                // cardType is always sent as 0 from this branch.
                cardMap.put("cardType", 0);
                cardMap.put("purse", cardResult.purse);
                methodReply.success(cardMap);
                return;
            }
            // Replies with an error under a fixed code, using the payload string as the message.
            case 21: {
                ((MethodReply) this.target).error("NFC Movilis", (String) this.payload);
                return;
            }
            // Serialises the encoded field buffer to JSON with null fields kept, prints it to
            // standard output, and replies with the same string.
            case 22: {
                MethodReply methodReply = (MethodReply) this.target;
                EncodeResult encodeResult = (EncodeResult) this.payload;
                FieldBuffer fieldBuffer = (FieldBuffer) encodeResult.value;
                GsonBuilder builder = new GsonBuilder();
                builder.serializeNulls();
                String string = builder.create().toJson(fieldBuffer);
                System.out.println("FIELDS:");
                System.out.println(string);
                methodReply.success(string);
                return;
            }
            // Replies only while the holder still has a channel. A null channel drops the reply
            // silently.
            case 23: {
                ChannelHolder channelHolder = (ChannelHolder) this.target;
                MethodReply methodReply = (MethodReply) channelHolder.channel;
                if (methodReply == null) return;
                methodReply.success(this.payload);
                return;
            }
            // Same guard as case 23, but the payload string is sent as a barcode error.
            case 24: {
                ChannelHolder channelHolder = (ChannelHolder) this.target;
                String string = (String) this.payload;
                MethodReply methodReply = (MethodReply) channelHolder.channel;
                if (methodReply == null) return;
                methodReply.error("MOBILE_SCANNER_BARCODE_ERROR", string);
                return;
            }
            // Sends the error to any pending result, then clears it, so a later error or success
            // finds nothing to answer.
            case 25: {
                CameraController cameraController = (CameraController) this.target;
                String string = (String) this.payload;
                ResultSink result = cameraController.pendingResult;
                if (result != null) {
                    result.error("MOBILE_SCANNER_BARCODE_ERROR", string, null);
                }
                cameraController.pendingResult = null;
                return;
            }
            // Replies with a map whose name is "barcode" and whose data is the payload list. The
            // pending result is cleared afterwards, as in case 25.
            case 26: {
                CameraController cameraController = (CameraController) this.target;
                ResultSink result = cameraController.pendingResult;
                if (result != null) {
                    Pair[] pairs = new Pair[2];
                    pairs[0] = new Pair("name", "barcode");
                    List barcodes = (List) this.payload;
                    pairs[1] = new Pair("data", barcodes);
                    result.success(MapsKt.mapOf(pairs));
                }
                cameraController.pendingResult = null;
                return;
            }
            // Replies to a start request with the texture id, a nested width and height map, the
            // torch state and the camera count.
            case 27: {
                ResultSink resultSink = (ResultSink) this.target;
                Pair[] pairs = new Pair[4];
                Pair[] sizePairs = new Pair[2];
                CameraInfo cameraInfo = (CameraInfo) this.payload;
                Pair texturePair = new Pair("textureId", cameraInfo.textureId);
                sizePairs[0] = new Pair("width", cameraInfo.width);
                sizePairs[1] = new Pair("height", cameraInfo.height);
                pairs[0] = texturePair;
                Map map = MapsKt.mapOf(sizePairs);
                pairs[1] = new Pair("size", map);
                pairs[2] = new Pair("currentTorchState", cameraInfo.torchState);
                pairs[3] = new Pair("numberOfCameras", cameraInfo.cameraCount);
                resultSink.success(MapsKt.mapOf(pairs));
                return;
            }
            // Maps a start failure to an error code. The instanceof checks run in order, and
            // anything unmatched falls back to the generic error.
            default: {
                Exception exception = (Exception) this.target;
                ResultSink resultSink = (ResultSink) this.payload;
                if (exception instanceof AlreadyStartedException) {
                    resultSink.error("MOBILE_SCANNER_ALREADY_STARTED_ERROR", "The scanner was already started.", null);
                } else if (exception instanceof CameraException) {
                    resultSink.error("MOBILE_SCANNER_CAMERA_ERROR", "An error occurred when opening the camera.", null);
                } else if (exception instanceof NoCameraException) {
                    resultSink.error("MOBILE_SCANNER_NO_CAMERA_ERROR", "No cameras available.", null);
                } else {
                    resultSink.error("MOBILE_SCANNER_GENERIC_ERROR", "An unknown error occurred.", null);
                }
                return;
            }
        }
    }
}
