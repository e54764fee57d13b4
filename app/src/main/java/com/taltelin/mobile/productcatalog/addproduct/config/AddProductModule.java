/*
 * Declares how the injection graph builds a ProductManager for the add-product flow. It pulls in
 * ShoppingListRepositoryModule and ModalityServiceModule so that the shopping-list repository, the
 * editor factory and the modality bindings it needs come with it.
 */
package com.taltelin.mobile.productcatalog.addproduct.config;

import com.taltelin.mobile.cart.repository.CartHelper;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.modality.data.UserModalityManager;
import com.taltelin.mobile.modality.di.ModalityServiceModule;
import com.taltelin.mobile.productcatalog.addproduct.usecase.ProductManager;
import com.taltelin.mobile.shoppinglist.di.ShoppingListRepositoryModule;
import com.taltelin.mobile.shoppinglist.sql.repository.ShoppingListItemEditor2Factory;
import com.taltelin.mobile.shoppinglist.sql.repository.ShoppingListRepository;

import dagger.Module;
import dagger.Provides;

import java.util.concurrent.Executor;

@Module(includes = {ShoppingListRepositoryModule.class, ModalityServiceModule.class})
public class AddProductModule {

    // This method carries no scope annotation, so each request for a ProductManager calls it again
    // and gets a new instance.
    @Provides
    ProductManager provideAddProduct(TaltelinContext taltelinContext, CartHelper cartHelper, UserModalityManager userModalityManager,
                                            Executor fileExecutor, ShoppingListRepository shoppingListRepository,
                                            ShoppingListItemEditor2Factory shoppingListItemEditor2Factory) {
        // The constructor takes cartHelper before taltelinContext, which is the reverse of this
        // method's parameter order. Keep the two lists aligned by type when adding dependencies.
        return new ProductManager(cartHelper, taltelinContext, userModalityManager, fileExecutor, shoppingListRepository,
                shoppingListItemEditor2Factory);
    }
}
