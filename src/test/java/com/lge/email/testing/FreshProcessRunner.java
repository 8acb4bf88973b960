package com.lge.email.testing;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * RobolectricTestRunner that runs each test in a sandbox (class loader) of its own, as a new process
 * of the app would start: the program's static singletons (AccountController's account cache,
 * EmailDispatchController's current screen, ...) begin empty instead of holding the previous test's
 * accounts and screens. Costs a sandbox start per test; use it where tests of one class add accounts.
 */
public class FreshProcessRunner extends RobolectricTestRunner {
    public FreshProcessRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // A package name no class has makes the sandbox key unique to this test, with no other effect.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .addInstrumentedPackage("fresh.process." + method.getDeclaringClass().getName() + "." + method.getName())
                .build();
    }
}
