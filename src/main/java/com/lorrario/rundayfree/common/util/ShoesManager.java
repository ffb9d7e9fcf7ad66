/*
 * Keeps the signed-in user's shoes in the local database in step with the server. fetchShoesList
 * requests the server list and, on a successful response, passes it with all local shoes to
 * syncShoesList, which inserts, relinks and deletes rows and then hands never-uploaded shoes to
 * uploadShoes. Uploads run one at a time, each started from the previous response. The
 * ShoesSyncCallback gets onComplete after the last upload, or at once when nothing needs
 * uploading, and onError on the first failure. The static helpers look up shoes, their state and
 * their names without needing an instance.
 */
package com.lorrario.rundayfree.common.util;

import android.app.Activity;
import android.content.Context;

import com.lorrario.rundayfree.common.db.ContentValue;
import com.lorrario.rundayfree.common.db.MintyDatabaseManager;
import com.lorrario.rundayfree.common.db.table.Shoes;
import com.lorrario.rundayfree.common.db.table.User;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model.ShoesData;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.ShoesCreateRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.ShoesGetListRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.ShoesCreateResponse;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.ShoesGetListResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.network.ApiClient;
import app.prefs.AppSession;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

public class ShoesManager {

    /**
     * Set once at construction. user is read from the session at that point and supplies the id,
     * email, LSeq and access token for every query and request.
     */
    Activity activity;
    AppSession appSession;
    MintyDatabaseManager databaseManager;
    User user;

    public ShoesManager(Activity activity) {
        this.activity = activity;
        initManagers();
    }

    // Reconciles server shoes with local ones: new server entries are inserted, entries matched by uutc
    // get their server id, local entries missing on the server are deleted and never-uploaded ones are sent.
    private void syncShoesList(List<ShoesData> serverShoes, List<Shoes> localShoes, ShoesSyncCallback callback) {
        List<ShoesData> newShoes = new ArrayList<>();
        List<ShoesData> matchedShoes = new ArrayList<>();
        List<Shoes> removedShoes = new ArrayList<>();
        List<Shoes> unsyncedShoes = new ArrayList<>();
        // With no local shoes, every server entry is inserted and the upload list stays empty, so
        // the callback completes straight away.
        if (localShoes == null || localShoes.size() < 1) {
            newShoes.addAll(serverShoes);
        } else {
            for (Shoes shoes : localShoes) {
                // A shoe without a uutc gets one built from the device uuid, "@" and the current
                // time in milliseconds. It is stored both on the object and in the shoe's row, so
                // the later uutc matching and the upload can use it.
                if (shoes.getUutc() == null) {
                    String deviceUuid = RundayUtil.getDeviceUuid(this.activity);
                    StringBuilder builder = new StringBuilder();
                    builder.append(deviceUuid);
                    builder.append("@");
                    builder.append(System.currentTimeMillis());
                    String uutc = builder.toString();
                    shoes.setUutc(uutc);
                    setShoesUutc(shoes, uutc);
                }
                // A shoesId below 1 means the shoe has no server id, so it is queued for upload.
                // Otherwise the shoe is deleted when no server entry has the same id.
                if (shoes.getShoesId() < 1) {
                    unsyncedShoes.add(shoes);
                } else {
                    boolean found = false;
                    Iterator<ShoesData> it = serverShoes.iterator();
                    while (true) {
                        if (it.hasNext()) {
                            if (shoes.getShoesId() == it.next().getShoesUID()) {
                                found = true;
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                    if (!found) {
                        removedShoes.add(shoes);
                    }
                }
            }
            // Second pass over the server list. An entry counts as known if a local shoe has its
            // id, or if a local shoe without a server id carries its uutc. The uutc case also
            // drops that shoe from the upload queue, so a shoe the server already holds is
            // relinked rather than sent again. Unknown entries are inserted.
            for (ShoesData shoesData : serverShoes) {
                boolean found = false;
                Iterator<Shoes> localIterator = localShoes.iterator();
                while (true) {
                    if (localIterator.hasNext()) {
                        Shoes local = localIterator.next();
                        if (local.getShoesId() < 1) {
                            if (local.getUutc() != null && local.getUutc().equals(shoesData.getUUTC())) {
                                found = true;
                                matchedShoes.add(shoesData);
                                for (Shoes pending : unsyncedShoes) {
                                    if (pending.getUutc() != null && pending.getUutc().equals(shoesData.getUUTC())) {
                                        // The removal is followed at once by break, so the
                                        // for-each loop never reads the list after it has changed.
                                        unsyncedShoes.remove(pending);
                                        break;
                                    }
                                }
                            } else {
                                continue;
                            }
                        } else if (local.getShoesId() == shoesData.getShoesUID()) {
                            found = true;
                        } else {
                            continue;
                        }
                    }
                    break;
                }
                if (!found) {
                    newShoes.add(shoesData);
                }
            }
        }
        // The local insert, relink and delete run first; the callback is reached only through
        // uploadShoes.
        insertShoes(newShoes);
        updateShoesUutc(matchedShoes);
        deleteShoes(removedShoes);
        uploadShoes(unsyncedShoes, 0, callback);
    }

    /**
     * Matches on the server id (shoesId) by scanning every local shoe of the session user. Ids
     * below 1 return null without a query, and no match also returns null.
     */
    public static Shoes getShoesById(Context context, long shoesId) {
        if (shoesId < 1) {
            return null;
        }
        List<Shoes> allObjectShoes = MintyDatabaseManager.getInstance(context).getAllObjectShoes(AppSession.getInstance(context).getUser().getUserId());
        Shoes shoes = null;
        if (!(allObjectShoes == null || allObjectShoes.isEmpty())) {
            Iterator<Shoes> it = allObjectShoes.iterator();
            while (true) {
                if (it.hasNext()) {
                    Shoes candidate = it.next();
                    if (candidate.getShoesId() == shoesId) {
                        shoes = candidate;
                        break;
                    }
                } else {
                    break;
                }
            }
        }
        return shoes;
    }

    public static Shoes getUsedShoes(Context context) {
        User user = AppSession.getInstance(context).getUser();
        MintyDatabaseManager databaseManager = MintyDatabaseManager.getInstance(context);
        // Unlike getShoesById, this compares the local row id from getId with the user's
        // use_shoes_id, not the server shoesId.
        int use_shoes_id = user.getUse_shoes_id();
        List<Shoes> allObjectShoes = databaseManager.getAllObjectShoes(user.getUserId());
        if (!(allObjectShoes == null || allObjectShoes.isEmpty())) {
            Iterator<Shoes> it = allObjectShoes.iterator();
            while (it.hasNext()) {
                Shoes shoes = it.next();
                if (shoes.getId() == use_shoes_id) {
                    return shoes;
                }
            }
        }
        return null;
    }

    private List<Shoes> getAllShoes() {
        return this.databaseManager.getAllObjectShoes(this.user.getUserId());
    }

    /**
     * A distance of 600 or less is GOOD, above 600 up to 700 is NORMAL, and anything else is BAD.
     * For example, 650 gives NORMAL and 700.5 gives BAD; NaN fails every comparison and also gives
     * BAD.
     */
    public static Shoes.State getShoesStateByDistance(double distance) {
        if (distance <= 600.0d) {
            return Shoes.State.GOOD;
        }
        if (distance > 600.0d && distance <= 700.0d) {
            return Shoes.State.NORMAL;
        }
        return Shoes.State.BAD;
    }

    public static String getShoesName(Context context, Shoes shoes) {
        // Returns the localized default text only when shoes is null; otherwise it returns the
        // shoe's own name, even if that name is null.
        String defaultName = AppUtilKt.getLocalizedText(context, 72);
        return shoes != null ? shoes.getName() : defaultName;
    }

    private void initManagers() {
        this.appSession = AppSession.getInstance(this.activity);
        this.databaseManager = MintyDatabaseManager.getInstance(this.activity);
        this.user = this.appSession.getUser();
    }

    /**
     * Sends pendingShoes[index], and the response handler starts the next index, so requests never
     * overlap. An empty list completes at once; otherwise index must lie within the list.
     */
    private void uploadShoes(final List<Shoes> pendingShoes, final int index, final ShoesSyncCallback callback) {
        if (pendingShoes.size() < 1) {
            if (callback != null) {
                callback.onComplete();
            }
            return;
        }
        final Shoes shoes = pendingShoes.get(index);
        ShoesCreateRequest shoesCreateRequest = new ShoesCreateRequest(this.activity, this.user.getEmailAdress(), this.user.getLSeq(), this.user.getAccessToken(), shoes.getUutc(), shoes.getName(), shoes.getRegDate(), shoes.getBaseDistance(), shoes.getTrainingDistance());
        ApiClient.obtain(this.activity).createShoes(shoesCreateRequest, new Callback<ShoesCreateResponse>() {
            @Override
            public void onFailure(Call<ShoesCreateResponse> call, Throwable throwable) {
                if (callback != null) {
                    callback.onError();
                }
            }

            @Override
            public void onResponse(Call<ShoesCreateResponse> call, Response<ShoesCreateResponse> response) {
                if (response.body().isSuccess()) {
                    // The server id is saved only when the response echoes this shoe's uutc. On a
                    // mismatch the row keeps a shoesId below 1, but the chain still continues.
                    if (shoes.getUutc() != null && shoes.getUutc().equals(response.body().UUTC)) {
                        ContentValue contentValue = new ContentValue();
                        contentValue.put("shoesId", response.body().shoesUID);
                        ShoesManager.this.databaseManager.updateObject(shoes, shoes.getId(), contentValue);
                    }
                    // The callback fires after the last index. A failed or unsuccessful request
                    // stops the chain and reports onError.
                    if (index == pendingShoes.size() - 1) {
                        if (callback != null) {
                            callback.onComplete();
                        }
                        return;
                    }
                    ShoesManager.this.uploadShoes(pendingShoes, index + 1, callback);
                } else if (callback != null) {
                    callback.onError();
                }
            }
        });
    }

    private void insertShoes(List<ShoesData> list) {
        for (ShoesData shoesData : list) {
            Shoes shoes = new Shoes(this.user, shoesData.getShoesUID(), shoesData.getUUTC(), shoesData.getRegDate(), shoesData.getShoesName(), shoesData.getBaseDistance(), shoesData.getTrainingDistance());
            this.databaseManager.addObject(shoes);
        }
    }

    private void updateShoesUutc(List<ShoesData> list) {
        for (ShoesData shoesData : list) {
            this.databaseManager.updateShoes(shoesData.getUUTC(), shoesData.getShoesUID());
        }
    }

    private void setShoesUutc(Shoes shoes, String uutc) {
        ContentValue contentValue = new ContentValue();
        contentValue.put("uutc", uutc);
        this.databaseManager.updateObject(shoes, shoes.getId(), contentValue);
    }

    /**
     * The callback is invoked here without a null check, so it must not be null. getAllShoes is
     * read inside the response, so the sync sees the rows as they are at that moment.
     */
    public void fetchShoesList(final ShoesSyncCallback callback) {
        ShoesGetListRequest shoesGetListRequest = new ShoesGetListRequest(this.activity, this.user.getEmailAdress(), this.user.getLSeq(), this.user.getAccessToken());
        ApiClient.obtain(this.activity).getShoesList(shoesGetListRequest, new Callback<ShoesGetListResponse>() {
            @Override
            public void onFailure(Call<ShoesGetListResponse> call, Throwable throwable) {
                callback.onError();
            }

            @Override
            public void onResponse(Call<ShoesGetListResponse> call, Response<ShoesGetListResponse> response) {
                AppUtil.dismissWaitingDialog();
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        ShoesManager.this.syncShoesList(response.body().shoesList, ShoesManager.this.getAllShoes(), callback);
                    } else {
                        callback.onError();
                    }
                } else {
                    callback.onError();
                }
            }
        });
    }

    public void deleteShoes(List<Shoes> list) {
        for (Shoes shoes : list) {
            this.databaseManager.deleteObject(shoes, shoes.getId());
        }
    }

    /**
     * onComplete follows a full sync with all uploads done; onError follows a failed request or an
     * unsuccessful response.
     */
    public interface ShoesSyncCallback {
        void onComplete();

        void onError();
    }
}
