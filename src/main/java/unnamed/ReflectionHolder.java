/*
 * Routes Kotlin reflection calls to one shared factory chosen once at class load. It uses the full
 * implementation loaded by name when that class can be found, cast and created, and otherwise a
 * plain ReflectionFactory. Each static method forwards to FACTORY.
 */
package unnamed;

public class ReflectionHolder {



    public static final ReflectionFactory FACTORY;
    static {
        ReflectionFactory factory = null;
        // A missing, non-castable or non-instantiable class leaves factory null, which selects the
        // fallback below.
        try {
            factory = (ReflectionFactory) Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
        }
        catch (ClassCastException e) {
        }
        catch (ClassNotFoundException e) {
        }
        catch (InstantiationException e) {
        }
        catch (IllegalAccessException e) {
        }
        FACTORY = factory != null ? factory : new ReflectionFactory();
    }

    public static final KClass[] EMPTY_K_CLASS_ARRAY = new KClass[0];

    public static KClass getOrCreateKotlinClass(Class jClass) {
        return FACTORY.getOrCreateKotlinClass(jClass);
    }

    public static KDeclarationContainer getOrCreateKotlinPackage(Class jClass) {
        return FACTORY.getOrCreateKotlinPackage(jClass, "");
    }

    public static KFunction function(FunctionReference f) {
        return FACTORY.function(f);
    }

    public static KMutableProperty1 mutableProperty1(MutablePropertyReference1 p) {
        return FACTORY.mutableProperty1(p);
    }

    public static String renderLambdaToString(Lambda lambda) {
        return FACTORY.renderLambdaToString(lambda);
    }

    public static String renderLambdaToString(FunctionBase function) {
        return FACTORY.renderLambdaToString(function);
    }

}
