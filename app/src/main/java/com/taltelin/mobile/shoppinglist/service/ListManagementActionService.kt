/*
 * Runs list create, rename and sync-all requests as queued background work and reports each
 * outcome to the requester's Handler through a Messenger carried in the intent. The companion's
 * builders put the action name and its extras on an intent, and enqueueWork queues it under one
 * fixed job id. onHandleWork reads them back, calls the list service through the lazily built web
 * service adapter before touching local storage, and sends one Message with a result Bundle.
 * Sync-all is forwarded to the sync service with the same Messenger, and that service does the
 * replying.
 */
package com.taltelin.mobile.shoppinglist.service

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import androidx.core.app.JobIntentService
import androidx.core.app.SaferJobIntentService
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinBanner
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.context.TaltelinContextProvider
import com.taltelin.mobile.shoppinglist.sql.repository.ShoppingListRepository
import com.taltelin.mobile.util.JobIdManager
import com.taltelin.mobile.util.app.ValidIdButNotConfirmedException
import dagger.android.AndroidInjection
import javax.inject.Inject
import retrofit2.Retrofit

/**
 * Creates and renames lists with the list service and then in local storage, off the main thread,
 * and starts the sync of all lists. The handler passed to an intent builder hears the outcome:
 * ListActionType 3 for a created list, 2 for a renamed one with its ShoppingListName.
 */
class ListManagementActionService : SaferJobIntentService(), TaltelinContextProvider {

    /**
     * This and the other injected fields are filled in onCreate, so nothing may read them before
     * that.
     */
    @Inject
    lateinit var shoppingListRepository: ShoppingListRepository

    @Inject
    lateinit var retrofit: Retrofit

    @Inject
    lateinit var taltelinBanner: TaltelinBanner

    @Inject
    lateinit var configurationComponent: ConfigurationComponent

    /**
     * Lazy so that Retrofit and the other injected values are read only after injection has run.
     */
    private val webServiceAdapter by lazy {
        ShoppinglistWebServiceAdapter(
            this, taltelinBanner, retrofit.create(ShoppingListApi::class.java),
            retrofit.create(ShoppingListApiV2::class.java), configurationComponent
        )
    }

    override fun onCreate() {
        super.onCreate()
        // Must complete before onHandleWork, which reads the injected fields.
        AndroidInjection.inject(this)
    }

    override fun onHandleWork(intent: Intent) {
        val handler = intent.getParcelableExtra<Messenger>(EXTRA_MESSENGER)
        // The sync-all branch builds no result Bundle and returns early, so this service sends no
        // message for it.
        if (intent.getStringExtra(ACTION_TYPE) == ACTION_SYNC_ALL_LISTS) {
            // The sync service answers the handler itself.
            ShoppingListSyncService.enqueueWork(
                this,
                ShoppingListSyncService.buildSyncMultipleShoppingListsIntent(this, null, false, true)
                    .putExtra(EXTRA_MESSENGER, handler)
            )
            return
        }
        val result = Bundle()
        try {
            when (intent.getStringExtra(ACTION_TYPE)) {
                ACTION_ADD_LIST -> {
                    // The list is created remotely first; if that throws, nothing is stored
                    // locally and the catch below reports the error. A missing name is sent as an
                    // empty string.
                    val list = webServiceAdapter.createShoppingList(intent.getStringExtra(EXTRA_NAME) ?: "")
                    if (intent.getBooleanExtra(EXTRA_MAKE_ACTIVE, false)) {
                        shoppingListRepository.addActiveShoppingList(list)
                    } else {
                        shoppingListRepository.addShoppingList(list)
                    }
                    result.putInt(LIST_ACTION_TYPE, LIST_CREATED)
                    // The request code comes back unchanged, or 0 when the intent had none, so the
                    // requester can match the reply.
                    result.putInt(EXTRA_REQUEST_CODE, intent.getIntExtra(EXTRA_REQUEST_CODE, 0))
                }
                ACTION_UPDATE_LIST -> {
                    val listId = intent.getStringExtra(EXTRA_LIST_ID) ?: ""
                    val name = intent.getStringExtra(EXTRA_NAME) ?: ""
                    // The remote rename comes before the local one, so a failed call leaves the
                    // stored name unchanged.
                    webServiceAdapter.updateShoppingList(listId, name)
                    shoppingListRepository.updateName(listId, name)
                    result.putInt(LIST_ACTION_TYPE, LIST_RENAMED)
                    result.putString(SHOPPING_LIST_NAME, name)
                }
            }
        } catch (e: ValidIdButNotConfirmedException) {
            // Checked before the general clause; the reply then carries an unconfirmed key with an
            // empty value and no action type.
            result.putString("unconfirmed", "")
        } catch (e: Exception) {
            // Any other failure, including one in local storage after the remote call succeeded,
            // is reported under ERROR with its message or an empty string.
            result.putString("ERROR", e.message ?: "")
        }
        try {
            // An unknown action still sends an empty Bundle. With no handler nothing is sent, and
            // a RemoteException from a requester that has gone is dropped.
            handler?.send(Message.obtain().apply { data = result })
        } catch (e: RemoteException) {
            // the requester is gone
        }
    }

    /**
     * The application must implement TaltelinContextProvider, or this cast throws.
     */
    override fun getTaltelinContext(): TaltelinContext =
        (application as TaltelinContextProvider).taltelinContext

    companion object {
        private const val ACTION_TYPE = "listManagementActionType"
        private const val ACTION_ADD_LIST = "addShoppingList"
        private const val ACTION_UPDATE_LIST = "updateShoppingList"
        private const val ACTION_SYNC_ALL_LISTS = "syncAllShoppingLists"
        private const val EXTRA_NAME = "shoppingListName"
        private const val EXTRA_LIST_ID = "shoppingListId"
        private const val EXTRA_REQUEST_CODE = "requestCode"
        private const val EXTRA_MAKE_ACTIVE = "makeActive"
        private const val EXTRA_MESSENGER = "messenger"
        private const val LIST_ACTION_TYPE = "ListActionType"
        private const val SHOPPING_LIST_NAME = "ShoppingListName"
        private const val LIST_RENAMED = 2
        private const val LIST_CREATED = 3

        /**
         * @param requestCode handed back to the handler with the result
         * @param makeActive whether the new list becomes the active list
         */
        @JvmStatic
        fun buildAddShoppingListIntent(
            context: Context,
            name: String,
            handler: Handler?,
            requestCode: Int,
            makeActive: Boolean
        ): Intent = buildIntent(context, ACTION_ADD_LIST, handler)
            .putExtra(EXTRA_NAME, name)
            .putExtra(EXTRA_REQUEST_CODE, requestCode)
            .putExtra(EXTRA_MAKE_ACTIVE, makeActive)

        @JvmStatic
        fun buildUpdateShoppingListIntent(
            context: Context,
            shoppingListId: String?,
            name: String,
            handler: Handler?
        ): Intent = buildIntent(context, ACTION_UPDATE_LIST, handler)
            .putExtra(EXTRA_LIST_ID, shoppingListId)
            .putExtra(EXTRA_NAME, name)

        @JvmStatic
        fun buildSyncAllShoppingLists(context: Context, handler: Handler?): Intent =
            buildIntent(context, ACTION_SYNC_ALL_LISTS, handler)

        /**
         * The Handler is wrapped in a Messenger so the reply can be passed back into the
         * requester's process and delivered on the handler's own thread; with no handler, the
         * intent carries no messenger.
         */
        private fun buildIntent(context: Context, action: String, handler: Handler?): Intent =
            Intent(context, ListManagementActionService::class.java)
                .putExtra(ACTION_TYPE, action)
                .apply { handler?.let { putExtra(EXTRA_MESSENGER, Messenger(it)) } }

        @JvmStatic
        fun enqueueWork(context: Context, intent: Intent) {
            // Every request of this service shares one job id, as JobIntentService expects a
            // single id for each service class.
            JobIntentService.enqueueWork(context, ListManagementActionService::class.java, JobIdManager.SHOPPING_LIST_MANAGMENT_ACTION_JOB_ID, intent)
        }
    }
}
