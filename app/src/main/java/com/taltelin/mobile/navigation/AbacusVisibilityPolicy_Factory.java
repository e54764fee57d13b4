/*
 * Supplies AbacusVisibilityPolicy to Dagger from six providers: an Abacus client, the
 * configuration component, a bootstrap feature, an experiment, a variant and an inverse flag.
 * get() resolves all six in order and passes them to newInstance, which calls the policy
 * constructor. create is a static alias for the constructor. The feature, experiment, variant and
 * flag all come from providers, so this factory works for whatever combination the binding graph
 * supplies for them.
 */
package com.taltelin.mobile.navigation;

import com.taltelin.mobile.abacus.configuration.Variant;
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper;
import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.krogerabacus.AbacusClient;
import com.taltelin.mobile.krogerabacus.AbacusExperiment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AbacusVisibilityPolicy_Factory implements Factory<AbacusVisibilityPolicy> {
  private final Provider<AbacusClient> abacusProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  private final Provider<BootstrapFeatureWrapper.BootstrapFeature> featureProvider;

  private final Provider<AbacusExperiment> experimentProvider;

  private final Provider<Variant> itemVariantProvider;

  /**
   * Held as a boxed Boolean provider because a Provider can only carry object types. The policy
   * constructor takes a primitive boolean.
   */
  private final Provider<Boolean> inverseProvider;

  public AbacusVisibilityPolicy_Factory(Provider<AbacusClient> abacusProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<BootstrapFeatureWrapper.BootstrapFeature> featureProvider, Provider<AbacusExperiment> experimentProvider,
      Provider<Variant> itemVariantProvider, Provider<Boolean> inverseProvider) {
    this.abacusProvider = abacusProvider;
    this.configurationComponentProvider = configurationComponentProvider;
    this.featureProvider = featureProvider;
    this.experimentProvider = experimentProvider;
    this.itemVariantProvider = itemVariantProvider;
    this.inverseProvider = inverseProvider;
  }

  @Override
  public AbacusVisibilityPolicy get() {
    // inverseProvider.get() is auto-unboxed into newInstance's boolean parameter. If that provider
    // returns null, a NullPointerException is thrown here.
    return newInstance(abacusProvider.get(), configurationComponentProvider.get(), featureProvider.get(), experimentProvider.get(), itemVariantProvider.get(), inverseProvider.get());
  }

  public static AbacusVisibilityPolicy_Factory create(Provider<AbacusClient> abacusProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<BootstrapFeatureWrapper.BootstrapFeature> featureProvider, Provider<AbacusExperiment> experimentProvider,
      Provider<Variant> itemVariantProvider, Provider<Boolean> inverseProvider) {
    return new AbacusVisibilityPolicy_Factory(abacusProvider, configurationComponentProvider, featureProvider, experimentProvider, itemVariantProvider, inverseProvider);
  }

  /**
   * Builds the policy from resolved values. The constructor's argument order is fixed, with the
   * inverse flag last.
   */
  public static AbacusVisibilityPolicy newInstance(AbacusClient abacus,
      ConfigurationComponent configurationComponent, BootstrapFeatureWrapper.BootstrapFeature feature,
      AbacusExperiment experiment, Variant itemVariant, boolean inverse) {
    return new AbacusVisibilityPolicy(abacus, configurationComponent, feature, experiment, itemVariant, inverse);
  }
}
