package org.jalvonia.app.models.dao;

import java.util.List;

/**
 * A tariff as the server sends it, with its price details embedded.
 */
public class TariffWithPriceDetail extends Tariff {

    private List<PriceDetail> priceDetails;

    public List<PriceDetail> getPriceDetails() {
        return priceDetails;
    }
}
