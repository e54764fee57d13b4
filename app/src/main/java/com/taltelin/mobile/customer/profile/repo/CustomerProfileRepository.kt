/*
 * Wraps the customer profile database: profile reads come straight from the DAO as LiveData, and
 * synchronous getters fall back to blocking DAO queries whenever the LiveData holds no value yet.
 * The two insert paths run inside one database transaction. They look up any stored profile with
 * the same user id, insert the new profile flagged active with that profile's database id (or 0),
 * delete the old profile's child rows, and insert the new addresses, advertising preferences,
 * alternate ids and email preferences through the four child repositories. The remaining methods
 * update single profile fields or rewrite the alternate id table, and a companion singleton builds
 * the whole graph for legacy callers.
 */
package com.taltelin.mobile.customer.profile.repo

import android.annotation.SuppressLint
import android.content.Context
import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.taltelin.mobile.customer.profile.contract.CustomerProfileContract
import com.taltelin.mobile.customer.profile.dao.CustomerProfileDao
import com.taltelin.mobile.customer.profile.model.AddressEntity
import com.taltelin.mobile.customer.profile.model.AdvertisingPreferencesEntity
import com.taltelin.mobile.customer.profile.model.AlternateIdEntity
import com.taltelin.mobile.customer.profile.model.CustomerProfile
import com.taltelin.mobile.customer.profile.model.CustomerProfileEntity
import com.taltelin.mobile.customer.profile.model.CustomerProfileRelatedEntityContract
import com.taltelin.mobile.customer.profile.model.EmailPreferencesEntity
import com.taltelin.mobile.customer.profile.model.ExpandedCustomerProfileEntity
import com.taltelin.mobile.customer.profile.model.from
import com.taltelin.mobile.customer.profile.room.CustomerProfileDatabase
import java.text.SimpleDateFormat
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * DB layer (repository) that abstracts access to multiple data sources for the
 * [CustomerProfileDatabase] database.
 */
class CustomerProfileRepository @Inject constructor(
    private val customerDatabase: CustomerProfileDatabase,
    private val profileDao: CustomerProfileDao,
    val addressRepository: CustomerAddressRepository,
    val advertisingPreferencesRepository: CustomerAdvertisingPreferencesRepository,
    val alternateIdRepository: CustomerAlternateIdRepository,
    val emailPreferencesRepository: CustomerEmailPreferencesRepository
) {

    // ****************************** *
    // LIVE DATA OBSERVERS
    // ****************************** *

    /**
     * Expose all [CustomerProfileEntity] outside of this class
     */
    fun allProfilesLiveData(): LiveData<List<ExpandedCustomerProfileEntity>> =
        profileDao.getAllCustomerProfiles()

    /**
     * Expose active [CustomerProfileEntity] outside of this class
     */
    fun activeProfileLiveData() =
        profileDao.getActiveCustomerProfile()

    /**
     * Expose the database id of the active [CustomerProfileEntity] outside of this class
     */
    fun activeProfileDatabaseIdLiveData() =
        profileDao.getActiveCustomerProfileDatabaseId()

    // ****************************** *
    // SYNCHRONOUS PROFILE ACCESSORS
    // ****************************** *

    @get:WorkerThread
    val allProfiles: List<ExpandedCustomerProfileEntity> get() {
        // The LiveData value is null until it has delivered data, so in that case the blocking DAO
        // query supplies the list instead.
        val all = allProfilesLiveData().value
        return all ?: profileDao.getAllCustomerProfilesBlocking()
    }

    /**
     * Same LiveData-then-blocking-query fallback as allProfiles; null when neither source has an
     * active profile.
     */
    val activeProfile: ExpandedCustomerProfileEntity?
        @WorkerThread
        get() {
            val active = activeProfileLiveData().value
            return active ?: profileDao.getActiveCustomerProfileBlocking()
        }

    /**
     * Always queries the DAO directly and never consults the LiveData's cached value.
     */
    @WorkerThread
    fun getActiveProfileBlocking() = profileDao.getActiveCustomerProfileBlocking()

    /**
     * Runs the blocking query on the caller's thread; the database allows main-thread queries.
     */
    @JvmName("getActiveProfileNow")
    fun getActiveProfile(): ExpandedCustomerProfileEntity? =
        getActiveProfileBlocking()

    /**
     * Prefers the LiveData's cached id and otherwise runs the blocking id query.
     */
    @WorkerThread
    fun getActiveProfileDatabaseId(): Int {
        val active = activeProfileDatabaseIdLiveData().value
        return active ?: profileDao.getActiveCustomerProfileDatabaseIdBlocking()
    }

    // ****************************** *
    // GETTER - OBTAINING SPECIFIC FIELD VALUES
    // ****************************** *

    /**
     * @return [String] active customer's user ID he or she has provided during sign in
     */
    fun getProfileId(): String =
        activeProfile?.userId.let { userID -> removeBraces(userID ?: "") }

    /**
     * @return [String] removing '{', ',' and '}'
     **/
    private fun removeBraces(userID: String): String {
        // The character class strips every '{', ',' and '}' anywhere in the string, so "{ab,cd}"
        // becomes "abcd". getProfileId passes "" when there is no active profile or no user id,
        // which yields "".
        return userID.replace(Regex("[{,}]"), "")
    }

    // ****************************** *
    // INSERT OPERATION(S)
    // ****************************** *

    @WorkerThread
    fun insert(customerProfile: CustomerProfileEntity): Array<Long> {
        // Returns the row ids the DAO reports for the inserted profile.
        return profileDao.insertCustomerProfiles(customerProfile)
    }

    /**
     * Legacy path that converts the old CustomerProfile model through the companion `from`
     * factories. Otherwise it follows the same steps as the contract-based insert.
     */
    @Deprecated(
        message = "For legacy java support only",
        replaceWith = ReplaceWith(
            "Insert with either CustomerProfileContract or new ExpandedCustomerProfileEntity model"
        )
    )
    @WorkerThread
    fun insert(customerProfile: CustomerProfile) {
        // Every lookup, insert and delete below commits or rolls back together, so a failure
        // cannot leave a profile without its child rows.
        customerDatabase.runInTransaction {
            // capture the existing active profile database id if it exists
            val (existing, existingProfileId) = resolveExisting(customerProfile.userId)

            // make new the active profile
            val insertedProfileId = profileDao.insertCustomerProfiles(
                CustomerProfileEntity.from(
                    existingProfileId,
                    true,
                    customerProfile
                )
            ).first().toInt()

            // remove existing relational record(s)
            existing?.customerProfile?.apply { purgeExistingRelations(databaseId) }

            // insert relations for the existing profile
            customerProfile.apply {
                // The helper skips a null list and drops null elements. It then maps each
                // remaining item with the new profile's id as parent key and inserts the result as
                // one batch. For example, [a, null, b] inserts two rows.
                mapThenInsertEntitiesNotNull(
                    addresses,
                    insertedProfileId,
                    AddressEntity.Companion::from,
                    addressRepository::insertAll
                )
                mapThenInsertEntitiesNotNull(
                    advertisingPreferences,
                    insertedProfileId,
                    AdvertisingPreferencesEntity.Companion::from,
                    advertisingPreferencesRepository::insertAll
                )
                mapThenInsertEntitiesNotNull(
                    alternateIds,
                    insertedProfileId,
                    AlternateIdEntity.Companion::from,
                    alternateIdRepository::insertAll
                )
                // In this model the banner details are a single object, so its email preferences
                // are used directly. A null object inserts nothing.
                mapThenInsertEntitiesNotNull(
                    bannerSpecificDetails?.userEmailPreferences,
                    insertedProfileId,
                    EmailPreferencesEntity.Companion::from,
                    emailPreferencesRepository::insertAll
                )
            }
        }
    }

    /**
     * The profile row is inserted first because its returned id is the parent key for every child
     * row. The old profile's children are purged only after that insert and before the new
     * children are added.
     */
    @WorkerThread
    fun insert(customerProfile: CustomerProfileContract) {
        customerDatabase.runInTransaction {
            // capture the existing active profile database id if it exists
            val (existing, existingProfileId) = resolveExisting(customerProfile.userId)

            // make new the active profile
            val insertedProfileId = profileDao.insertCustomerProfiles(
                CustomerProfileEntity(
                    customerProfile,
                    true,
                    existingProfileId
                )
            ).first().toInt()

            // remove existing relational record(s)
            existing?.customerProfile?.apply { purgeExistingRelations(databaseId) }

            // insert relations for the existing profile
            customerProfile.apply {
                mapThenInsertEntitiesNotNull(
                    addresses,
                    insertedProfileId,
                    ::AddressEntity,
                    addressRepository::insertAll
                )
                mapThenInsertEntitiesNotNull(
                    advertisingPreferences,
                    insertedProfileId,
                    ::AdvertisingPreferencesEntity,
                    advertisingPreferencesRepository::insertAll
                )
                mapThenInsertEntitiesNotNull(
                    alternateIds,
                    insertedProfileId,
                    ::AlternateIdEntity,
                    alternateIdRepository::insertAll
                )
                // Only the first banner-specific details entry contributes email preferences. A
                // null or empty list inserts none, and later entries are ignored.
                mapThenInsertEntitiesNotNull(
                    bannerSpecificDetails?.firstOrNull()?.userEmailPreferences,
                    insertedProfileId,
                    ::EmailPreferencesEntity,
                    emailPreferencesRepository::insertAll
                )
            }
        }
    }

    // ****************************** *
    // UPDATE OPERATION(S)
    // ****************************** *

    @WorkerThread
    fun update(customerProfile: CustomerProfileEntity) {
        profileDao.updateCustomerProfiles(customerProfile)
    }

    // ****************************** *
    // DELETE OPERATION(S)
    // ****************************** *

    @WorkerThread
    fun deleteActiveProfile() = profileDao.deleteActiveProfile()

    @WorkerThread
    fun delete(customerProfile: CustomerProfileEntity) {
        profileDao.deleteCustomerProfiles(customerProfile)
    }

    @WorkerThread
    fun deleteAll() {
        profileDao.deleteAllCustomerProfiles()
    }

    // ****************************** *
    // DATA OPERATIONS ON [CustomerProfileEntity] and its nested entities
    // ****************************** *

    @WorkerThread
    fun updateActiveProfileRelevantAdsOptIn(optIn: Boolean) =
        profileDao.updateActiveProfileRelevantAdsOptIn(optIn)

    /**
     * A new SimpleDateFormat is built on each call, and the date is formatted with the default
     * locale and time zone. A null date sends null to the DAO. The profile row is matched by email
     * address, and the work runs on the IO dispatcher.
     */
    @SuppressLint("SimpleDateFormat")
    @Suppress("BooleanLiteralArgument")
    suspend fun updateMobilePhoneVerifiedDate(
        emailAddress: String?,
        dateMobilePhoneVerified: Date?
    ) =
        withContext(Dispatchers.IO) {
            profileDao.updateMobilePhoneVerifiedDate(
                emailAddress,
                SimpleDateFormat(PROFILE_DATE_FORMAT)
                    .let { format -> dateMobilePhoneVerified?.let { format.format(it) } }
            )
        }

    /**
     * The same number is written to both the mobile and home phone fields of the profile matched
     * by emailAddress.
     */
    @Suppress("BooleanLiteralArgument")
    @WorkerThread
    suspend fun updatePhoneNumbers(
        emailAddress: String?,
        phoneNumber: String?
    ) =
        withContext(Dispatchers.IO) {
            profileDao.updateMobilePhoneNumber(emailAddress, phoneNumber)
            profileDao.updateHomePhoneNumber(emailAddress, phoneNumber)
        }

    @WorkerThread
    fun updateLoyaltyInformation(
        loyaltyCardNumber: String?,
        alternateId: String?
    ) {
        // The target row is chosen by the active profile's email address, so a null email is
        // passed when no profile is active.
        profileDao.updateLoyaltyCardNumber(
            emailAddress = activeProfile?.emailAddress,
            loyaltyCardNumber = loyaltyCardNumber
        )
        // A null alternateId leaves the alternate id table untouched. Otherwise the table is
        // reduced to this single id.
        alternateId?.let { id -> addSingleAltId(id) }
    }

    /**
     * Updates [ AlternateIdEntity ] without clearing user profile data.
     */
    @WorkerThread
    fun updateAltIdList(alternateIdEntityList: List<AlternateIdEntity>) {
        // deleteAll clears every alternate id row, not just the rows of one profile, before the
        // given list is inserted.
        alternateIdRepository.deleteAll()
        alternateIdRepository.insertAll(alternateIdEntityList)
    }

    /**
     * Replaces entries in [AlternateIdEntity] database with a
     * single entry [alternateId]
     */
    @WorkerThread
    fun addSingleAltId(alternateId: String) {
        val customerProfileEntity = activeProfile
        // The parent key falls back to 0 when there is no active profile. The new row is given
        // status "ACTIVE" and a null fourth field.
        val entity = AlternateIdEntity(
            0,
            customerProfileEntity?.customerProfile?.databaseId ?: 0,
            alternateId,
            null,
            "ACTIVE"
        )
        // Every existing alternate id row, for any profile, is removed, leaving only this entry.
        alternateIdRepository.deleteAll()
        alternateIdRepository.insertAll(listOf(entity))
    }

    @WorkerThread
    fun deleteAllAltIds() {
        alternateIdRepository.deleteAll()
    }

    /**
     * Removes [alternateId] entry from [AlternateIdEntity]
     */
    @WorkerThread
    fun deleteAlternateId(alternateId: String) = alternateIdRepository.deleteAltId(alternateId)

    // ****************************** *
    // HELPER(S)
    // ****************************** *

    private fun <T, R : CustomerProfileRelatedEntityContract> mapThenInsertEntitiesNotNull(
        items: List<T>?,
        parentProfileId: Int,
        transformer: (Int, T) -> R,
        inserter: (List<R>) -> Unit
    ) = items?.mapNotNull { it?.let { item -> transformer(parentProfileId, item) } }?.let(inserter)

    /**
     * Deletes the child rows in all four related tables that reference the given parent profile
     * database id.
     */
    private fun purgeExistingRelations(existingProfileId: Int) {
        addressRepository.deleteAllFor(existingProfileId)
        advertisingPreferencesRepository.deleteAllFor(existingProfileId)
        alternateIdRepository.deleteAllFor(existingProfileId)
        emailPreferencesRepository.deleteAllFor(existingProfileId)
    }

    /**
     * Looks up a stored profile by user id and returns it paired with its database id. The id is 0
     * when no profile matches, and insertCustomerProfiles receives that 0 as the profile's
     * database id.
     */
    private fun resolveExisting(userId: String?): Pair<ExpandedCustomerProfileEntity?, Int> {
        val existing = profileDao.getCustomerProfileBlocking(userId)
        return existing to (existing?.customerProfile?.databaseId ?: 0)
    }

    companion object {

        /**
         * Volatile makes an instance written inside the synchronized block visible to threads that
         * read it without taking the lock.
         */
        @Volatile
        private var instance: CustomerProfileRepository? = null

        /**
         * Double-checked lazy singleton: the unlocked read serves the common case, and only
         * first-time callers contend for the lock.
         */
        @Deprecated("used only for legacy Java support.")
        @JvmStatic
        fun getInstance(context: Context) =
            instance ?: synchronized(this) {
                // The second check under the lock stops two threads that both saw null from each
                // building a repository. Each child repository is built from its DAO on the same
                // database.
                instance ?: CustomerProfileDatabase.getInstance(context).let {
                    CustomerProfileRepository(
                        customerDatabase = it,
                        profileDao = it.customerProfileDao(),
                        addressRepository = CustomerAddressRepository(it.customerAddressDao()),
                        advertisingPreferencesRepository = CustomerAdvertisingPreferencesRepository(
                            it.customerAdvertisingPreferencesDao()
                        ),
                        alternateIdRepository = CustomerAlternateIdRepository(
                            it.customerAlternateIdDao()
                        ),
                        emailPreferencesRepository = CustomerEmailPreferencesRepository(
                            it.customerEmailPreferencesDao()
                        )
                    )
                }.also { instance = it }
            }

        /**
         * Pattern of month/day/year, a quoted literal space, then 24-hour hours, minutes, seconds
         * and milliseconds.
         */
        private const val PROFILE_DATE_FORMAT = "MM/dd/yyyy' 'HH:mm:ss.SSS"
    }

    /**
     * Initialized once at construction from the active profile LiveData. Each emitted entity is
     * converted to the legacy CustomerProfile model, and a null profile stays null.
     */
    val legacyProfileLiveData = Transformations.map(activeProfileLiveData()) { profile ->
        profile?.let { CustomerProfile.from(profile) }
    }
}
