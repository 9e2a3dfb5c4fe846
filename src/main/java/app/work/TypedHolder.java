/*
 * One class plays many unrelated roles. Each constructor picks an int type and fills first and
 * second with the objects that role needs. Roles include per-ViewHolder layout records, a
 * lock-guarded work token registry, a lifecycle-keyed cache of Glide request managers, two weak
 * maps of pending tasks, a consent-form launcher and a gradient's colors and offsets. Methods
 * never check type. Each one casts first and second to what its own role expects, so calling it on
 * an instance built for another role fails at the cast.
 */
package app.work;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.D0_2;
import androidx.recyclerview.widget.RecyclerView.ItemAnimator.ItemHolderInfo;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import androidx.work.impl.WorkDatabase_Impl;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.UserMessagingPlatform;
import com.pellania.calrodor.MainActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import app.profileinstall.AnimatedDrawableResource;

import com.google.android.gms.common.api.ApiException;
import availability.AvailabilityChecker;
import availability.ClientConfig;
import androidx.collection.SimpleArrayMap;
import androidx.collection.LongSparseArray;
import androidx.room.RoomDatabase;
import com.bumptech.glide.load.resource.DefaultOnHeaderDecodedListener;
import androidx.core.graphics.Insets;
import lifecycle.LifecycleAdapter;
import lifecycle.ManagerRemovalListener;
import com.bumptech.glide.load.Options;
import requests.EmptyTreeNode;
import com.bumptech.glide.manager.RequestManagerRetriever.RequestManagerFactory;
import kotlin.jvm.internal.Intrinsics;
import service.ServiceEntry;
import shared.TaggedObject;
import com.bumptech.glide.util.Util;
import androidx.work.impl.StartStopTokens;
import androidx.work.impl.StartStopToken;
import androidx.work.impl.model.WorkGenerationalId;

public final class TypedHolder implements UserMessagingPlatform.OnConsentFormLoadSuccessListener {
    /* Selects which role this instance plays; set by the constructors. */
    public final int type;

    /**
     * Primary role object. Its runtime type depends on the constructor, for example a
     * SimpleArrayMap, StartStopTokens, HashMap, Activity or int[].
     */
    public final Object first;

    /**
     * Companion role object, for example the token registry's lock, the LongSparseArray of
     * holders, or the float offsets matching first's colors.
     */
    public final Object second;

    /**
     * Takes any type value and any pair of objects without checking that they match each other.
     */
    public TypedHolder(Object first, int type, Object second) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    /**
     * Decodes through ImageDecoder, with a header listener sized to width and height. Only an
     * AnimatedImageDrawable is accepted and wrapped. Any other drawable raises an IOException that
     * names it.
     */
    public static AnimatedDrawableResource decodeAnimated(ImageDecoder.Source source, int width, int height, Options decodeFormat) throws IOException {
        Drawable decodeDrawable = ImageDecoder.decodeDrawable(source, new DefaultOnHeaderDecodedListener(width, height, decodeFormat));
        if (decodeDrawable instanceof AnimatedImageDrawable) {
            return new AnimatedDrawableResource((AnimatedImageDrawable) decodeDrawable, 2);
        }
        throw new IOException("Received unexpected drawable type for animated webp, failing: " + decodeDrawable);
    }

    /**
     * Gets or creates the holder's record, stores the post-layout info in c and sets bit 8.
     * popFromLayoutStep later reads that bit with flag 8 to return c.
     */
    public void addPostLayoutInfo(ViewHolder holder, ItemHolderInfo info) {
        D0_2 record = (D0_2) ((SimpleArrayMap) this.first).get(holder);
        if (record == null) {
            record = D0_2.a();
            ((SimpleArrayMap) this.first).put(holder, record);
        }
        record.c = info;
        record.a |= 8;
    }

    /**
     * Every token method locks the same object, the one the StartStopTokens constructor creates.
     * So a lookup here never interleaves with a removal.
     */
    public boolean hasToken(WorkGenerationalId id) {
        boolean containsKey;
        synchronized (this.second) {
            containsKey = ((StartStopTokens) this.first).contains(id);
        }
        return containsKey;
    }

    /**
     * Caches one RequestManager per Lifecycle in the first HashMap and must run on the main
     * thread. On a miss it builds one over a LifecycleAdapter and an empty tree node, caches it
     * and registers a ManagerRemovalListener with this holder and the lifecycle. It starts the new
     * manager only if startImmediately is true. A cached manager is returned as it is.
     */
    public com.bumptech.glide.RequestManager getOrCreate(Context context, com.bumptech.glide.Glide glide, androidx.lifecycle.Lifecycle lifecycle, FragmentManager fragmentManager, boolean startImmediately) {
        Util.assertMainThread();
        Util.assertMainThread();
        HashMap hashMap = (HashMap) this.first;
        com.bumptech.glide.RequestManager requestManagerTreeNode = (com.bumptech.glide.RequestManager) hashMap.get(lifecycle);
        if (requestManagerTreeNode == null) {
            LifecycleAdapter lifecycleAdapter = new LifecycleAdapter(lifecycle);
            EmptyTreeNode treeNode = new EmptyTreeNode();
            ((RequestManagerFactory) this.second).getClass();
            com.bumptech.glide.RequestManager requestManager = new com.bumptech.glide.RequestManager(glide, lifecycleAdapter, treeNode, context);
            hashMap.put(lifecycle, requestManager);
            lifecycleAdapter.addListener(new ManagerRemovalListener(this, lifecycle));
            if (startImmediately) {
                requestManager.onStart();
            }
            return requestManager;
        }
        return requestManagerTreeNode;
    }

    /**
     * The flag selects the stored info: 4 returns b and 8 returns c. The result is null if the
     * holder has no record or the bit is not set. A flag other than 4 or 8 throws only when its
     * bit is set. Example: flags 12, pop 8 leaves 4 and returns c; pop 4 then leaves 0 and returns
     * b.
     */
    public ItemHolderInfo popFromLayoutStep(ViewHolder holder, int flag) {
        D0_2 record;
        int index = ((SimpleArrayMap) this.first).indexOfKey(holder);
        if (index >= 0 && (record = (D0_2) ((SimpleArrayMap) this.first).valueAt(index)) != null) {
            int flags = record.a;
            if ((flags & flag) != 0) {
                int remaining = (~flag) & flags;
                record.a = remaining;
                ItemHolderInfo info;
                if (flag == 4) {
                    info = record.b;
                } else if (flag == 8) {
                    info = record.c;
                } else {
                    throw new IllegalArgumentException("Must provide flag PRE or POST");
                }
                // Mask 12 covers both info bits. Once neither remains, the record leaves the map
                // and is cleared before it goes back to the pool, so the pooled record holds no
                // stale holder info.
                if ((remaining & 12) == 0) {
                    ((SimpleArrayMap) this.first).removeAt(index);
                    record.a = 0;
                    record.b = null;
                    record.c = null;
                    D0_2.d.c(record);
                }
                return info;
            }
        }
        return null;
    }

    /**
     * Removes the single token for this generational id under the shared lock. A null id is
     * rejected first.
     */
    public StartStopToken removeToken(WorkGenerationalId id) {
        StartStopToken token;
        Intrinsics.checkNotNullParameter(id, "id");
        synchronized (this.second) {
            token = ((StartStopTokens) this.first).remove(id);
        }
        return token;
    }

    /**
     * Removes every token for the work spec id in one locked step and returns them as a list.
     */
    public List removeTokens(String str) {
        List tokens;
        Intrinsics.checkNotNullParameter(str, "workSpecId");
        synchronized (this.second) {
            tokens = ((StartStopTokens) this.first).remove(str);
        }
        return tokens;
    }

    /**
     * Clearing with -2 drops only bit 1 and leaves bits 4 and 8 in place. A holder with no record
     * is ignored.
     */
    public void clearDisappearedFlag(ViewHolder holder) {
        D0_2 record = (D0_2) ((SimpleArrayMap) this.first).get(holder);
        if (record == null) {
            return;
        }
        record.a &= -2;
    }

    /**
     * Scans the LongSparseArray from the end and removes only the first slot holding this exact
     * holder, compared by identity. It then drops the holder's record from the first map and
     * recycles it with its fields cleared.
     */
    public void removeHolder(ViewHolder holder) {
        int index = ((LongSparseArray) this.second).size() - 1;
        while (true) {
            if (index < 0) {
                break;
            }
            if (holder == ((LongSparseArray) this.second).valueAt(index)) {
                ((LongSparseArray) this.second).removeAt(index);
                break;
            } else {
                index--;
            }
        }
        D0_2 record = (D0_2) ((SimpleArrayMap) this.first).remove(holder);
        if (record != null) {
            record.a = 0;
            record.b = null;
            record.c = null;
            D0_2.d.c(record);
        }
    }

    /**
     * Looks up the token under the same lock used by the other token methods.
     */
    public StartStopToken tokenFor(WorkGenerationalId id) {
        StartStopToken token;
        synchronized (this.second) {
            token = ((StartStopTokens) this.first).tokenFor(id);
        }
        return token;
    }

    /**
     * Copies each synchronized map while holding that map's own lock, then walks the copies
     * unlocked, so callbacks run without a lock held. A second-map entry is failed when all is
     * true or its value is true. trySetException leaves an already-completed task untouched.
     */
    public void failPending(boolean all, Status status) {
        HashMap<Object, Object> firstCopy;
        HashMap<Object, Object> secondCopy;
        synchronized (((Map) this.first)) {
            firstCopy = new HashMap<>((Map<Object, Object>) this.first);
        }
        synchronized (((Map) this.second)) {
            secondCopy = new HashMap<>((Map<Object, Object>) this.second);
        }
        for (Map.Entry<Object, Object> entry : firstCopy.entrySet()) {
            if (all || ((Boolean) entry.getValue()).booleanValue()) {
                entry.getKey().getClass();
                throw new ClassCastException();
            }
        }
        for (Map.Entry<Object, Object> entry2 : secondCopy.entrySet()) {
            if (all || ((Boolean) entry2.getValue()).booleanValue()) {
                ((TaskCompletionSource) entry2.getKey()).trySetException(new ApiException(status));
            }
        }
    }

    /**
     * The first field is the Activity and the second is the dismissal listener, so the form is
     * shown as soon as it loads.
     */
    @Override // com.google.android.ump.UserMessagingPlatform.OnConsentFormLoadSuccessListener
    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
        consentForm.show((Activity) this.first, (ConsentForm.OnConsentFormDismissedListener) this.second);
    }

    /**
     * Only type 2 has a custom string, for example Bounds{lower=... upper=...} built from its two
     * Insets. Every other type uses Object's default.
     */
    @Override
    public String toString() {
        switch (this.type) {
            case 2:
                return "Bounds{lower=" + ((Insets) this.first) + " upper=" + ((Insets) this.second) + "}";
            default:
                return super.toString();
        }
    }

    /**
     * Type 7 keeps the entry as first and the name as second.
     */
    public TypedHolder(String name, ServiceEntry entry, ClientConfig config) {
        this.type = 7;
        this.second = name;
        this.first = entry;
    }

    /**
     * Type 12 pairs the activity with its private "AppRater" preferences, since mode 0 is
     * Context.MODE_PRIVATE.
     */
    public TypedHolder(MainActivity activity) {
        this.type = 12;
        this.first = activity;
        SharedPreferences sharedPreferences = activity.getSharedPreferences("AppRater", 0);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
        this.second = sharedPreferences;
    }

    /**
     * Type 13 starts with an empty lifecycle-to-manager cache that getOrCreate fills, and keeps
     * the factory as second.
     */
    public TypedHolder(RequestManagerFactory factory) {
        this.type = 13;
        this.first = new HashMap<>();
        this.second = factory;
    }

    /**
     * Type 0 pairs the database with an EntityAdapter built over that same database.
     */
    public TypedHolder(WorkDatabase_Impl database) {
        this.type = 0;
        this.first = database;
        this.second = new EntityAdapter(database, 3);
    }

    /**
     * Type 14 uses an identity-based set, so members are matched by reference rather than by
     * equals.
     */
    public TypedHolder(RoomDatabase holder) {
        this.type = 14;
        this.first = holder;
        Set set = Collections.newSetFromMap(new IdentityHashMap<>());
        Intrinsics.checkNotNullExpressionValue(set, "newSetFromMap(...)");
        this.second = set;
    }

    /**
     * Type 6 uses two synchronized WeakHashMaps, whose entries can vanish once their keys are
     * unreachable. Type 8 uses a SparseIntArray and the checker singleton. Type 9 makes second a
     * TaggedObject wrapping first. Any other type gets the SimpleArrayMap and LongSparseArray used
     * by the ViewHolder record methods.
     */
    public TypedHolder(int type) {
        this.type = type;
        switch (type) {
            case 6:
                this.first = Collections.synchronizedMap(new WeakHashMap<>());
                this.second = Collections.synchronizedMap(new WeakHashMap<>());
                return;
            case 8: {
                AvailabilityChecker checker = AvailabilityChecker.INSTANCE;
                this.first = new SparseIntArray();
                this.second = checker;
                return;
            }
            case 9: {
                TaggedObject inner = new TaggedObject(25);
                this.first = inner;
                this.second = new TaggedObject(inner, 24);
                return;
            }
            default:
                this.first = new SimpleArrayMap(0);
                this.second = new LongSparseArray();
                return;
        }
    }

    /**
     * Type 3 creates a private Object used only as the monitor for the token methods.
     */
    public TypedHolder(StartStopTokens registry) {
        this.type = 3;
        this.first = registry;
        this.second = new Object();
    }

    /**
     * Builds parallel color and offset arrays sized by colors. Offsets must hold at least that
     * many entries or indexing throws, and any extras are ignored. A null element fails when it is
     * unboxed.
     */
    public TypedHolder(ArrayList colors, ArrayList offsets) {
        this.type = 1;
        int size = colors.size();
        this.first = new int[size];
        this.second = new float[size];
        for (int i = 0; i < size; i++) {
            ((int[]) this.first)[i] = (Integer) colors.get(i);
            ((float[]) this.second)[i] = (Float) offsets.get(i);
        }
    }

    /**
     * Two colors placed at offsets 0 and 1.
     */
    public TypedHolder(int startColor, int endColor) {
        this.type = 1;
        this.first = new int[]{startColor, endColor};
        this.second = new float[]{0.0F, 1.0F};
    }

    /**
     * Three colors spaced evenly at offsets 0, 0.5 and 1.
     */
    public TypedHolder(int startColor, int centerColor, int endColor) {
        this.type = 1;
        this.first = new int[]{startColor, centerColor, endColor};
        this.second = new float[]{0.0F, 0.5F, 1.0F};
    }
}
