/*
 * Provides the product validation API as an implementation generated by the injected Retrofit
 * instance.
 */
package commons.dagger

import com.taltelin.mobile.commons.validation.ProductValidationApi

import dagger.Module
import dagger.Provides

import retrofit2.Retrofit

@Module
class ProductValidationApiModule {

    @Provides
    fun providesProductValidationApi(
        retrofit: Retrofit
    ): ProductValidationApi {
        return retrofit.create(ProductValidationApi::class.java)
    }
}
