/*
 * Drives the family-book screens. Each public request method creates a FamilyBookApi proxy from
 * RetrofitManager, runs the call on the io scheduler, switches back to the main thread and stores
 * the parsed result in one MediatorLiveData, which callers read through the matching getter and
 * observe. Success and failure write to the same LiveData, with null or false standing for
 * failure, so every request except a non-automatic saveDraft gives observers one update per call.
 * Methods taking needLoading show a blocking ProgressDialog before the request and cancel it in
 * whichever callback runs.
 */
package com.eltaria.familybook;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.eltaria.base.common.UserConfigs;
import com.eltaria.familybook.entity.BookEntity;
import com.eltaria.familybook.entity.BookList;
import com.eltaria.familybook.entity.BookTypeInfo;
import com.eltaria.familybook.entity.HelpPics;
import com.eltaria.familybook.entity.PublishEntity;
import com.eltaria.familybook.entity.SectionEntity;
import com.eltaria.familybook.entity.TagList;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FamilyBookViewModel extends AndroidViewModel {
    /**
     * Each LiveData keeps only the latest result of its request, so a new call overwrites it and
     * an observer attached later receives that last value. The values are written with setValue,
     * which LiveData allows only on the main thread; that is why every chain below calls
     * observeOn(AndroidSchedulers.mainThread()) before subscribing.
     */
    private final MediatorLiveData<List<BookTypeInfo>> mBookTypeInfosObservable = new MediatorLiveData<>();
    private final MediatorLiveData<BookList> mBookListObservable = new MediatorLiveData<>();
    private final MediatorLiveData<Boolean> mDeleteDraftObservable = new MediatorLiveData<>();
    private final MediatorLiveData<List<String>> mHelpPicsObservable = new MediatorLiveData<>();
    private final MediatorLiveData<Integer> mSaveObservable = new MediatorLiveData<>();
    private final MediatorLiveData<TagList> mTagListObservable = new MediatorLiveData<>();
    private final MediatorLiveData<BookEntity> mDraftObservable = new MediatorLiveData<>();
    private final MediatorLiveData<PublishEntity> mPublishObservable = new MediatorLiveData<>();
    private final MediatorLiveData<Boolean> mTextCheckObservable = new MediatorLiveData<>();

    /**
     * Lets a ViewModelProvider construct this model with the Application handed to the factory.
     */
    public static class Factory implements ViewModelProvider.Factory {

        private Application application;

        public Factory(Application application) {
            this.application = application;
        }

        /**
         * The requested class is never checked, and the result is always a FamilyBookViewModel.
         * Use this factory only for FamilyBookViewModel.class, or the unchecked cast fails at the
         * caller.
         */
        @Override
        @NonNull
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return (T) new FamilyBookViewModel(application);
        }
    }

    public FamilyBookViewModel(Application application) {
        super(application);
    }

    /**
     * Fetches the tags of one category without a progress dialog. On error the LiveData receives
     * null.
     */
    public void getTagList(Context context, int cateId) {
        RetrofitManager.getRetrofit().create(FamilyBookApi.class).getTags(cateId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<TagList>(context) {
                    @Override
                    public void onSuccess(TagList tagList) throws Exception {
                        mTagListObservable.setValue(tagList);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String errorMsg) throws Exception {
                        // The handler reports true to ThrowableConsumer only for a positive server
                        // code. Every error handler below repeats this rule unless it says
                        // otherwise.
                        mTagListObservable.setValue(null);
                        return code > 0 ? true : false;
                    }
                });
    }

    public MediatorLiveData<TagList> getTagListObservable() {
        return mTagListObservable;
    }

    /**
     * needLoading is captured by both callbacks, so the dialog opened here is cancelled on success
     * and on failure alike. If the dialog is not cancelled before the LiveData update, it would
     * stay on screen.
     */
    public void getHelpPics(Context context, boolean needLoading) {
        if (needLoading) {
            ProgressDialog.show(context, false, "数据加载中...");
        }
        RetrofitManager.getRetrofit().create(FamilyBookApi.class).getHelpPics()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<HelpPics>(context) {
                    @Override
                    public void onSuccess(HelpPics helpPics) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }
                        // A null response, a null list and an empty list are all published as
                        // null, so observers need only one check for nothing to show.
                        if (helpPics == null
                                || helpPics.getNew_bie() == null
                                || helpPics.getNew_bie().isEmpty()) {
                            mHelpPicsObservable.setValue(null);
                        } else {
                            mHelpPicsObservable.setValue(helpPics.getNew_bie());
                        }
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String errorMsg) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }
                        mHelpPicsObservable.setValue(null);
                        return code > 0 ? true : false;
                    }
                });
    }

    public MediatorLiveData<List<String>> getHelpPicsObservable() {
        return mHelpPicsObservable;
    }

    /**
     * Publishes true once the server accepts the deletion and false on any error. The response
     * data itself is ignored.
     */
    public void deleteDraft(Context context, int id, boolean needLoading) {
        if (needLoading) {
            ProgressDialog.show(context, false, "数据加载中...");
        }
        RetrofitManager.getRetrofit().create(FamilyBookApi.class).deleteDraft(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String data) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }
                        mDeleteDraftObservable.setValue(true);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String errorMsg) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }
                        mDeleteDraftObservable.setValue(false);
                        return code > 0 ? true : false;
                    }
                });
    }

    public MediatorLiveData<Boolean> getDeleteDraftObservable() {
        return mDeleteDraftObservable;
    }

    /**
     * Loads one draft by id. Observers receive the parsed BookEntity, or null after an error.
     */
    public void getDraft(Context context, int draftId, boolean needLoading) {
        if (needLoading) {
            ProgressDialog.show(context, false, "数据加载中...");
        }
        RetrofitManager.getRetrofit().create(FamilyBookApi.class).getDraft(draftId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<BookEntity>(context) {
                    @Override
                    public void onSuccess(BookEntity bookEntity) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }
                        mDraftObservable.setValue(bookEntity);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String errorMsg) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }
                        mDraftObservable.setValue(null);
                        return code > 0 ? true : false;
                    }
                });
    }

    public MediatorLiveData<BookEntity> getDraftObservable() {
        return mDraftObservable;
    }

    /**
     * Builds the form for the save endpoint and publishes the server's PublishEntity, or null on
     * failure. Optional values are added only when set. For example, bookId 0, contentId 5,
     * occurTime 0 and an empty occurLocation send familyId, coverId, title, first, draftId, list
     * and second=5, and leave out id, occurTime and occurLocation.
     */
    public void publish(Context context, int bookId, String coverId, String title, int cateId, int draftId, List<SectionEntity> sectionEntities, int contentId, int occurTime, String occurLocation, boolean needLoading) {
        if (needLoading) {
            ProgressDialog.show(context, false, "数据加载中...");
        }
        Map<String, Object> params = new HashMap<>();
        // A bookId of 0 or less leaves id out entirely, so no existing book id is sent.
        if (bookId > 0) {
            params.put("id", bookId);
        }
        params.put("familyId", UserConfigs.getInstance().getHomeId());
        // coverId and title are put unconditionally. Because Retrofit refuses null FieldMap
        // values, both must be non-null.
        params.put("coverId", coverId);
        params.put("title", title);
        params.put("first", cateId);
        params.put("draftId", draftId);
        // The whole section list is serialized with fastjson into one string field, since a form
        // can carry only flat values.
        params.put("list", JSON.toJSONString(sectionEntities));
        if (contentId > 0) {
            params.put("second", contentId);
        }
        if (occurTime > 0) {
            params.put("occurTime", occurTime);
        }
        if (!TextUtils.isEmpty(occurLocation)) {
            params.put("occurLocation", occurLocation);
        }
        RetrofitManager.getRetrofit().create(FamilyBookApi.class).publish(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<PublishEntity>(context) {
                    @Override
                    public void onSuccess(PublishEntity entity) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }
                        mPublishObservable.setValue(entity);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String errorMsg) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }
                        // The server's message is toasted only for positive codes. Null is
                        // published in every error case, so observers learn of the failure even
                        // without a toast.
                        if (code > 0) {
                            AppToast.showCustomText1(context, errorMsg);
                        }
                        mPublishObservable.setValue(null);
                        return code > 0 ? true : false;
                    }
                });
    }

    public MediatorLiveData<PublishEntity> getPublishObservable() {
        return mPublishObservable;
    }

    /**
     * The family id comes from UserConfigs at call time, not from a parameter. If the caller
     * switches family beforehand, the request follows that switch.
     */
    public void getBookTypeInfos(Context context, boolean needLoading) {
        if (needLoading) {
            ProgressDialog.show(context, false, "数据加载中...");
        }
        RetrofitManager.getRetrofit().create(FamilyBookApi.class).getFamilyBookTypeInfos(UserConfigs.getInstance().getHomeId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<BookTypeInfo>(context) {
                    @Override
                    public void onSuccess(List<BookTypeInfo> cateList) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }
                        mBookTypeInfosObservable.setValue(cateList);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String errorMsg) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }
                        mBookTypeInfosObservable.setValue(null);
                        return code > 0 ? true : false;
                    }
                });
    }

    public MediatorLiveData<List<BookTypeInfo>> getBookTypeInfosObservable() {
        return mBookTypeInfosObservable;
    }

    /**
     * The parameter names differ from the form keys. first goes out as coverType, draftId as
     * contentId (only when positive), second as first, and contentId as second. For example,
     * draftId 12, bookId 0, second 3 and contentId 7 send contentId=12, first=3 and second=7, with
     * no id. No progress dialog is shown.
     */
    public void saveDraft(Context context, boolean isAuto, int draftId, int bookId, String cover, int first, String title, int occurTime, String occurLocation, int second, int contentId, List<SectionEntity> sectionEntities) {
        Map<String, Object> params = new HashMap<>();
        if (bookId > 0) {
            params.put("id", bookId);
        }
        params.put("familyId", UserConfigs.getInstance().getHomeId());
        params.put("cover", cover);
        params.put("coverType", first);
        if (!TextUtils.isEmpty(title)) {
            params.put("title", title);
        }
        if (occurTime > 0) {
            params.put("occurTime", occurTime);
        }
        if (!TextUtils.isEmpty(occurLocation)) {
            params.put("occurLocation", occurLocation);
        }
        if (draftId > 0) {
            params.put("contentId", draftId);
        }
        params.put("first", second);
        params.put("second", contentId);
        // Unlike publish, the section list is serialized here with Gson.
        params.put("list", new Gson().toJson(sectionEntities));
        RetrofitManager.getRetrofit().create(FamilyBookApi.class).saveDraft(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String body) throws Exception {
                        // optInt yields 0 when the body has no numeric id field, so an automatic
                        // save can publish 0.
                        int id = new JSONObject(body).optInt("id");
                        // Automatic saves report the new id through the LiveData and stay silent.
                        // A manual save instead shows a toast and broadcasts the package-prefixed
                        // Refresh.BookList action through LocalBroadcastManager, for receivers
                        // registered for that action. The LiveData is not updated on a manual
                        // save.
                        if (isAuto) {
                            mSaveObservable.setValue(id);
                        } else {
                            AppToast.showCustomText1(context, "已保存至草稿箱");
                            // The application context is used for the LocalBroadcastManager, so
                            // the broadcast does not depend on the calling screen.
                            LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(new Intent(context.getPackageName() + ".Refresh.BookList"));
                        }
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String errorMsg) throws Exception {
                        // Only automatic saves publish null on error. A failed manual save leaves
                        // the LiveData untouched. The server message is toasted for positive codes
                        // in both modes, and only then is true returned.
                        if (isAuto) {
                            mSaveObservable.setValue(null);
                        }
                        if (code > 0) {
                            AppToast.showCustomText1(context, errorMsg);
                            return true;
                        }
                        return false;
                    }
                });
    }

    public MediatorLiveData<Integer> getSaveObservable() {
        return mSaveObservable;
    }

    /**
     * The view model keeps no paging state, so the caller chooses the page and merges the results.
     * cateId is forwarded as text.
     */
    public void getBookList(Context context, String cateId, int page, boolean needLoading) {
        if (needLoading) {
            ProgressDialog.show(context, false, "数据加载中...");
        }
        RetrofitManager.getRetrofit().create(FamilyBookApi.class).getFamilyBooks(UserConfigs.getInstance().getHomeId(), cateId, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<BookList>(context) {
                    @Override
                    public void onSuccess(BookList bookList) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }
                        // Each page replaces the previous value rather than appending to it.
                        mBookListObservable.setValue(bookList);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String errorMsg) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }
                        mBookListObservable.setValue(null);
                        return code > 0 ? true : false;
                    }
                });
    }

    public MediatorLiveData<BookList> getBookListObservable() {
        return mBookListObservable;
    }

    /**
     * Any successful response counts as passing, whatever its data. A positive error code shows
     * the server message and publishes false. An error with a code of zero or less publishes true,
     * so such failures do not hold the text back.
     */
    public void textCheck(final Context context, String text) {
        RetrofitManager.getRetrofit().create(FamilyBookApi.class).textCheck(text)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String data) throws Exception {
                        mTextCheckObservable.setValue(true);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String errorMsg) throws Exception {
                        if (code > 0) {
                            AppToast.showCustomText1(context, errorMsg);
                            mTextCheckObservable.setValue(false);
                            return true;
                        }
                        mTextCheckObservable.setValue(true);
                        return false;
                    }
                });
    }

    /**
     * The value is never reset between checks, so an observer attached again receives the previous
     * result until the next textCheck completes.
     */
    public MediatorLiveData<Boolean> getTextCheckObservable() {
        return mTextCheckObservable;
    }
}
