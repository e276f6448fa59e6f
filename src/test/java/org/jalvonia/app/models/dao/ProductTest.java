/*
 * Builds products in memory from option specs and checks the editions that generateEditions
 * derives from them. Each spec reads "Name:v1,v2": the text before the first colon becomes the
 * option name, and any text after it, split on commas, becomes the values. So "Color:" gives an
 * option with no values. The name and values of each edition are read back through
 * getOptionValues.
 */
package org.jalvonia.app.models.dao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Editions from option combinations: one per combination of the options' values, named after the
 * product and the values; an option without values gives none, no option gives the product alone,
 * and an option marked removed takes no part.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductTest {
    private static Product product(String name, String... options) {
        // The cast selects the constructor taking an Edition, passing none.
        Product product = new Product((Edition) null);
        product.setName(name);
        for (String option : options) {
            ModelOptionWithValues withValues = new ModelOptionWithValues();
            withValues.setName(option.substring(0, option.indexOf(':')));
            // Values are added only when text follows the colon; otherwise the option stays empty,
            // which the second test relies on.
            if (option.indexOf(':') < option.length() - 1) {
                withValues.getValues().addAll(Arrays.asList(option.substring(option.indexOf(':') + 1).split(",")));
            }
            product.getOptions().add(withValues);
        }
        product.generateEditions();
        return product;
    }

    private static List<String> names(Product product) {
        List<String> names = new ArrayList<>();
        for (EditionNameAndValues edition : product.getOptionValues()) {
            names.add(edition.getName());
        }
        return names;
    }

    @Test
    public void everyCombinationOfValuesIsOneEditionInOptionOrder() {
        Product shirt = product("Shirt", "Size:S,M", "Color:Red,Blue");

        // Combinations follow option order with the last option varying fastest. Each name is the
        // product name, a space, and the values joined by slashes.
        assertEquals(Arrays.asList("Shirt S/Red", "Shirt S/Blue", "Shirt M/Red", "Shirt M/Blue"), names(shirt));
        assertEquals(Arrays.asList("M", "Red"), shirt.getOptionValues().get(2).getValues());
        // Repeated values across options are kept, as S appears under both Size and Cut.
        assertEquals(Arrays.asList("Tee S/M/S", "Tee S/M/L"), names(product("Tee", "Size:S", "Fit:M", "Cut:S,L")));
    }

    @Test
    public void anOptionWithoutValuesGivesNoEditionAndNoOptionGivesTheProductAlone() {
        assertTrue(names(product("Shirt", "Size:S,M", "Color:")).isEmpty());
        assertEquals(Arrays.asList("Shirt"), names(product("Shirt")));
        // A null product name yields a single edition with an empty name.
        assertEquals(Arrays.asList(""), names(product(null)));
    }

    @Test
    public void aRemovedOptionStaysMarkedAndTakesNoPartInTheEditions() {
        Product shirt = product("Shirt", "Size:S,M", "Color:Red,Blue", "Fit:Slim");
        // Giving Color the id 7 lets the assert below see how removal marks it: the id is negated
        // to −7.
        shirt.getOptions().get(1).setOptionId(7);
        // Two removals at index 1 leave only Size in the editions, while Color, which had an id,
        // stays in the option list.
        shirt.removeOption(1);
        shirt.removeOption(1);
        shirt.generateEditions();

        assertEquals(-7, shirt.getOptions().get(1).getOptionId());
        assertEquals(Arrays.asList("Shirt S", "Shirt M"), names(shirt));
    }
}
