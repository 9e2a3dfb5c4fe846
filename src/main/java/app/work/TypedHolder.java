package app.work;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;

import androidx.fragment.app.b0_2;
import androidx.recyclerview.widget.D0_2;
import androidx.recyclerview.widget.Y_2;
import androidx.recyclerview.widget.u0_2;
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

import api.StatusException;
import availability.AvailabilityChecker;
import availability.ClientConfig;
import collection.ContainerMarkers;
import collection.IndexedMap;
import collection.LongIndexedArray;
import data.AppDatabaseHolder;
import decoder.SizingHeaderListener;
import insets.InsetValues;
import lifecycle.LifecycleAdapter;
import lifecycle.ManagerRemovalListener;
import options.DecodeOptions;
import requests.EmptyTreeNode;
import requests.ManagerFactory;
import runtime.Intrinsics;
import service.ServiceEntry;
import shared.TaggedObject;
import util.Threads;
import workcore.TokenRegistry;
import workrun.RunToken;

public final class TypedHolder implements UserMessagingPlatform.OnConsentFormLoadSuccessListener {
    /* Selects which role this instance plays; set by the constructors. */
    public final int type;

    public final Object first;

    public final Object second;

    public TypedHolder(Object first, int type, Object second) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    public static AnimatedDrawableResource decodeAnimated(ImageDecoder.Source source, int width, int height, DecodeOptions decodeFormat) throws IOException {
        Drawable decodeDrawable = ImageDecoder.decodeDrawable(source, new SizingHeaderListener(width, height, decodeFormat));
        if (decodeDrawable instanceof AnimatedImageDrawable) {
            return new AnimatedDrawableResource((AnimatedImageDrawable) decodeDrawable, 2);
        }
        throw new IOException("Received unexpected drawable type for animated webp, failing: " + decodeDrawable);
    }

    public void addPostLayoutInfo(u0_2 holder, Y_2 info) {
        D0_2 record = (D0_2) ((IndexedMap) this.first).get(holder);
        if (record == null) {
            record = D0_2.a();
            ((IndexedMap) this.first).put(holder, record);
        }
        record.c = info;
        record.a |= 8;
    }

    public boolean hasToken(GenerationalId id) {
        boolean containsKey;
        synchronized (this.second) {
            containsKey = ((TokenRegistry) this.first).tokens.containsKey(id);
        }
        return containsKey;
    }

    public com.bumptech.glide.o_2 getOrCreate(Context context, com.bumptech.glide.b_2 glide, androidx.lifecycle.q_2 lifecycle, b0_2 fragmentManager, boolean startImmediately) {
        Threads.assertMainThread();
        Threads.assertMainThread();
        HashMap hashMap = (HashMap) this.first;
        com.bumptech.glide.o_2 requestManagerTreeNode = (com.bumptech.glide.o_2) hashMap.get(lifecycle);
        if (requestManagerTreeNode == null) {
            LifecycleAdapter lifecycleAdapter = new LifecycleAdapter(lifecycle);
            EmptyTreeNode treeNode = new EmptyTreeNode();
            ((ManagerFactory) this.second).getClass();
            com.bumptech.glide.o_2 requestManager = new com.bumptech.glide.o_2(glide, lifecycleAdapter, treeNode, context);
            hashMap.put(lifecycle, requestManager);
            lifecycleAdapter.addListener(new ManagerRemovalListener(this, lifecycle));
            if (startImmediately) {
                requestManager.onStart();
            }
            return requestManager;
        }
        return requestManagerTreeNode;
    }

    public Y_2 popFromLayoutStep(u0_2 holder, int flag) {
        D0_2 record;
        int index = ((IndexedMap) this.first).indexOfKey(holder);
        if (index >= 0 && (record = (D0_2) ((IndexedMap) this.first).valueAt(index)) != null) {
            int flags = record.a;
            if ((flags & flag) != 0) {
                int remaining = (~flag) & flags;
                record.a = remaining;
                Y_2 info;
                if (flag == 4) {
                    info = record.b;
                } else if (flag == 8) {
                    info = record.c;
                } else {
                    throw new IllegalArgumentException("Must provide flag PRE or POST");
                }
                if ((remaining & 12) == 0) {
                    ((IndexedMap) this.first).removeAt(index);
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

    public RunToken removeToken(GenerationalId id) {
        RunToken token;
        Intrinsics.checkNotNullParameter(id, "id");
        synchronized (this.second) {
            token = ((TokenRegistry) this.first).remove(id);
        }
        return token;
    }

    public List removeTokens(String str) {
        List tokens;
        Intrinsics.checkNotNullParameter(str, "workSpecId");
        synchronized (this.second) {
            tokens = ((TokenRegistry) this.first).removeAllFor(str);
        }
        return tokens;
    }

    public void clearDisappearedFlag(u0_2 holder) {
        D0_2 record = (D0_2) ((IndexedMap) this.first).get(holder);
        if (record == null) {
            return;
        }
        record.a &= -2;
    }

    public void removeHolder(u0_2 holder) {
        int index = ((LongIndexedArray) this.second).size() - 1;
        while (true) {
            if (index < 0) {
                break;
            }
            if (holder == ((LongIndexedArray) this.second).valueAt(index)) {
                Object[] values = ((LongIndexedArray) this.second).values;
                Object current = values[index];
                Object deleted = ContainerMarkers.DELETED;
                if (current != deleted) {
                    values[index] = deleted;
                    ((LongIndexedArray) this.second).garbage = true;
                }
                break;
            } else {
                index--;
            }
        }
        D0_2 record = (D0_2) ((IndexedMap) this.first).remove(holder);
        if (record != null) {
            record.a = 0;
            record.b = null;
            record.c = null;
            D0_2.d.c(record);
        }
    }

    public RunToken tokenFor(GenerationalId id) {
        RunToken token;
        synchronized (this.second) {
            token = ((TokenRegistry) this.first).tokenFor(id);
        }
        return token;
    }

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
                ((TaskCompletionSource) entry2.getKey()).trySetException(new StatusException(status));
            }
        }
    }

    @Override // com.google.android.ump.UserMessagingPlatform.OnConsentFormLoadSuccessListener
    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
        consentForm.show((Activity) this.first, (ConsentForm.OnConsentFormDismissedListener) this.second);
    }

    @Override
    public String toString() {
        switch (this.type) {
            case 2:
                return "Bounds{lower=" + ((InsetValues) this.first) + " upper=" + ((InsetValues) this.second) + "}";
            default:
                return super.toString();
        }
    }

    public TypedHolder(String name, ServiceEntry entry, ClientConfig config) {
        this.type = 7;
        this.second = name;
        this.first = entry;
    }

    public TypedHolder(MainActivity activity) {
        this.type = 12;
        this.first = activity;
        SharedPreferences sharedPreferences = activity.getSharedPreferences("AppRater", 0);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
        this.second = sharedPreferences;
    }

    public TypedHolder(ManagerFactory factory) {
        this.type = 13;
        this.first = new HashMap<>();
        this.second = factory;
    }

    public TypedHolder(WorkDatabase_Impl database) {
        this.type = 0;
        this.first = database;
        this.second = new EntityAdapter(database, 3);
    }

    public TypedHolder(AppDatabaseHolder holder) {
        this.type = 14;
        this.first = holder;
        Set set = Collections.newSetFromMap(new IdentityHashMap<>());
        Intrinsics.checkNotNullExpressionValue(set, "newSetFromMap(...)");
        this.second = set;
    }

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
                this.first = new IndexedMap(0);
                this.second = new LongIndexedArray();
                return;
        }
    }

    public TypedHolder(TokenRegistry registry) {
        this.type = 3;
        this.first = registry;
        this.second = new Object();
    }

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

    public TypedHolder(int startColor, int endColor) {
        this.type = 1;
        this.first = new int[]{startColor, endColor};
        this.second = new float[]{0.0F, 1.0F};
    }

    public TypedHolder(int startColor, int centerColor, int endColor) {
        this.type = 1;
        this.first = new int[]{startColor, centerColor, endColor};
        this.second = new float[]{0.0F, 0.5F, 1.0F};
    }
}
