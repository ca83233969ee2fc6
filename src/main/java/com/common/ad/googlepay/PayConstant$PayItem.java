/*
 * Defines a fixed catalogue of purchasable items as enum constants, each carrying a numeric type,
 * a product id, a display title, a description, a price string and a sku. Callers resolve an entry
 * by product id through getItemByPayId, or map a sku back to a product id through
 * getProductIdBySku. Both lookups scan the constants in declaration order and return the first
 * match. In every entry the product id and the sku are the same string, so the sku lookup gives
 * back its own argument whenever it finds a match.
 */
package com.common.ad.googlepay;

public enum PayConstant$PayItem {
    /**
     * Arguments follow the constructor order (type, payId, title, des, price, sku), not the field
     * declaration order. Here, for example, type is 1, payId and sku are both the bundle id, the
     * title is the third argument and the price string is "3.99".
     */
    DELICATE_BUNDLE_T1(1, "com.fingerlab.words.block.delicatebundlet1", "LARGE PACK", "Obtenez 1000 pièces et 5 objets après lachat", "3.99", "com.fingerlab.words.block.delicatebundlet1"),
    HUGE_BUNDLE_T1(1, "com.fingerlab.words.block.hugebundlet1", "PAQUET GÉNIAL", "Obtenez 4000 pièces et 45 objets après lachat", "19.99", "com.fingerlab.words.block.hugebundlet1"),
    /**
     * Type 2 appears only on the four NEW_REMOVE_ADS_* constants and on REMOVE_ADS; every other
     * constant uses type 1.
     */
    NEW_REMOVE_ADS_PACK_T1(2, "com.fingerlab.words.block.newremoveadspackt1", "PAQUET SANS PUBS", "Vous pouvez supprimer les pubs et obtenir 500 pièces et 4 objets après lachat", "3.99", "com.fingerlab.words.block.newremoveadspackt1"),
    NEW_REMOVE_ADS_PACK_T3(2, "com.fingerlab.words.block.newremoveadspackt3", "PAQUET SANS PUBS", "Vous pouvez supprimer les pubs et obtenir 500 pièces et 4 objets après lachat", "0.99", "com.fingerlab.words.block.newremoveadspackt3"),
    NEW_REMOVE_ADS_T1(2, "com.fingerlab.words.block.newremoveadst1", "SUPPRIMER LES PUBS", "Sans pubs après lachat", "5.99", "com.fingerlab.words.block.newremoveadst1"),
    NEW_REMOVE_ADS_T3(2, "com.fingerlab.words.block.newremoveadst3", "SUPPRIMER LES PUBS", "Sans pubs après lachat", "1.99", "com.fingerlab.words.block.newremoveadst3"),
    NEW_SAVING_POT_T1(1, "com.fingerlab.words.block.newsavingpott1", "PIÈCES DOUBLES A", "Obtenez la tirelire après lachat", "1.99", "com.fingerlab.words.block.newsavingpott1"),
    NEW_STARTER_KIT_T1(1, "com.fingerlab.words.block.newstarterkitt1", "OFFRE À NOVICE", "Obtenez 1500 pièces et 9 objets après lachat", "0.99", "com.fingerlab.words.block.newstarterkitt1"),
    NEW_STARTER_KIT_T3(1, "com.fingerlab.words.block.newstarterkitt3", "OFFRE À NOVICE", "Obtenez 1200 pièces et 4 objets après lachat", "0.49", "com.fingerlab.words.block.newstarterkitt3"),
    PASS(1, "com.fingerlab.words.block.pass", "Pass", "Obtiendrez le Pass après dachat.", "1.99", "com.fingerlab.words.block.pass"),
    RICH_BUNDLE_NEW_T3(1, "com.fingerlab.words.block.richbundlenewt3", "RICH PACK", "Obtenez 1200 pièces et 4 objets après lachat", "3.99", "com.fingerlab.words.block.richbundlenewt3"),
    RICH_BUNDLE_T1(1, "com.fingerlab.words.block.richbundlet1", "RICH PACK", "Obtenez 2000 pièces et 18 objets après lachat", "9.99", "com.fingerlab.words.block.richbundlet1"),
    SAVING_POT_NEW_T3(1, "com.fingerlab.words.block.savingpotnewt3", "PIÈCES DOUBLES A", "Obtenez la tirelire après lachat", "0.49", "com.fingerlab.words.block.savingpotnewt3"),
    /**
     * From here to SUPER_BUNDLE_B the ids use a second prefix. Both lookups compare whole strings,
     * so an id is found only if it equals one listed here exactly, whatever its prefix.
     */
    COINS_11000(1, "item.fkxfr.11000coins", "11000 Pièces", "Obtenir 13200 Pièces après lachat", "49.99", "item.fkxfr.11000coins"),
    COINS_1100(1, "item.fkxfr.1100coins", "1100 Pièces", "Obtiendrez 1100 pièces", "4.99", "item.fkxfr.1100coins"),
    COINS_12880(1, "item.fkxfr.12880coins", "Pièces （E）", "Obtenir 18032 Pièces après lachat", "15.99", "item.fkxfr.12880coins"),
    COINS_1380(1, "item.fkxfr.1380coins", "Pièces （B）", "Obtenir 1518 Pièces après lachat", "1.99", "item.fkxfr.1380coins"),
    COINS_22000(1, "item.fkxfr.22000coins", "22000 Pièces", "Obtenir 28600 Pièces après lachat", "99.99", "item.fkxfr.22000coins"),
    COINS_2200(1, "item.fkxfr.2200coins", "2200 Pièces", "Obtiendrez 2200 pièces", "9.99", "item.fkxfr.2200coins"),
    COINS_25880(1, "item.fkxfr.25880coins", "Pièces （F）", "Obtenir 38820 Pièces après lachat", "29.99", "item.fkxfr.25880coins"),
    COINS_2880(1, "item.fkxfr.2880coins", "Pièces （C）", "Obtenir 3456 Pièces après lachat", "3.99", "item.fkxfr.2880coins"),
    COINS_4400(1, "item.fkxfr.4400coins", "4400 Pièces", "Obtiendrez 4400 pièces et plus de 10%", "19.99", "item.fkxfr.4400coins"),
    COINS_5880(1, "item.fkxfr.5880coins", "Pièces （D）", "Obtenir 7644 Pièces après lachat", "7.99", "item.fkxfr.5880coins"),
    COINS_720(1, "item.fkxfr.720coins", "220 Pièces", "Obtiendrez 720 Pièces après lachat", "0.99", "item.fkxfr.720coins"),
    DELICATE_BUNDLE(1, "item.fkxfr.delicatebundle", "Pack Exquis", "Acheter 1960 Pièces et 6 outils après lachat", "2.99", "item.fkxfr.delicatebundle"),
    DELICATE_BUNDLE_B(1, "item.fkxfr.delicatebundle.b", "Paquet Valeur", "Obtiendrez 15 Astuces", "5.99", "item.fkxfr.delicatebundle.b"),
    DOUBLE_COINS(1, "item.fkxfr.doublecoins", "Pièces Double", "Réduction limitée Acheter 1440 Pièces et 6 outilsaprès lachat", "0.99", "item.fkxfr.doublecoins"),
    DOUBLE_COINS_1(1, "item.fkxfr.doublecoins1", "Pièces Double A", "Obtiendrez 1000 Pièces et 9 Astuces", "4.99", "item.fkxfr.doublecoins1"),
    DOUBLE_COINS_2(1, "item.fkxfr.doublecoins2", "Pièces Double B", "Obtiendrez 1800 Pièces et 18 Astuces", "9.99", "item.fkxfr.doublecoins2"),
    DOUBLE_COINS_3(1, "item.fkxfr.doublecoins3", "Pièces Double C", "Obtiendrez 3200 Pièces et 36 Astuces", "19.99", "item.fkxfr.doublecoins3"),
    HINT_WORD_PACK(1, "item.fkxfr.hintwordpack", "Paquet Indice", "Obtiendrez 200 Pièces et 3 Astuces", "1.99", "item.fkxfr.hintwordpack"),
    HUGE_BUNDLE(1, "item.fkxfr.hugebundle", "Pack Top", "Obtiendrez 7160 pièces et 36 outils après lachat", "8.99", "item.fkxfr.hugebundle"),
    HUGE_BUNDLE_B(1, "item.fkxfr.hugebundle.b", "Paquet Génial", "Obtiendrez 63 Astuces", "23.99", "item.fkxfr.hugebundle.b"),
    LIGHTNING_PACK(1, "item.fkxfr.lightningpack", "Paquet Éclaire", "Obtiendrez 200 Pièces et 2 Astuces", "1.99", "item.fkxfr.lightningpack"),
    LUXURY_BUNDLE(1, "item.fkxfr.luxurybundle", "Pack illimité", "Obtiendrez 28880 Pièces et 240 outils après lachat", "35.99", "item.fkxfr.luxurybundle"),
    LUXURY_BUNDLE_B(1, "item.fkxfr.luxurybundle.b", "Paquet Magique", "Paquet Magique", "99.99", "item.fkxfr.luxurybundle.b"),
    REMOVE_ADS(2, "item.fkxfr.removeads", "Retirer Annonces", "Retirer les annonces dans le jeu après lachat", "3.99", "item.fkxfr.removeads"),
    RICH_BUNDLE(1, "item.fkxfr.richbundle", "Pack Riche", "Acheter 3560 Pièces et 15 outils après lachat", "4.99", "item.fkxfr.richbundle"),
    RICH_BUNDLE_B(1, "item.fkxfr.richbundle.b", "Paquet Super", "Obtiendrez 33 Astuces", "12.99", "item.fkxfr.richbundle.b"),
    SAVING_POT(1, "item.fkxfr.savingpot", "Tirelire", "Acheter le Tirlire après lachat", "1.99", "item.fkxfr.savingpot"),
    SAVING_POT_1(1, "item.fkxfr.savingpot1", "Tirelire Exquise", "Obtiendrez la fonctionnalité de Tirlire", "0.99", "item.fkxfr.savingpot1"),
    SAVING_POT_2(1, "item.fkxfr.savingpot2", "Tirelire Riche", "Obtiendrez la fonctionnalité de Tirlire", "2.99", "item.fkxfr.savingpot2"),
    SAVING_POT_3(1, "item.fkxfr.savingpot3", "Tirelire Énorme", "Obtiendrez la fonctionnalité de Tirlire", "4.99", "item.fkxfr.savingpot3"),
    SHUFFLE_PACK(1, "item.fkxfr.shufflepack", "Paquet Mélange", "Obtiendrez 200 Pièces et 5 Astuces", "1.99", "item.fkxfr.shufflepack"),
    STARTER_KIT(1, "item.fkxfr.starterkit", "Offre à Novice", "Acheter 360 Pièces et 3 outils après lachat", "0.99", "item.fkxfr.starterkit"),
    SUPER_BUNDLE(1, "item.fkxfr.superbundle", "Pack Ultime", "Obtiendrez 14360 Pièces et 90 outils après lachat", "17.99", "item.fkxfr.superbundle"),
    SUPER_BUNDLE_B(1, "item.fkxfr.superbundle.b", "Paquet Extreme", "Obtiendrez 147 Astuces", "54.99", "item.fkxfr.superbundle.b"),
    COINS_110000_NEW_T1(1, "com.fingerlab.words.block.110000coinsnewt1", "11000 PIÈCES", "Obtenir 14300 Pièces après lachat", "49.99", "com.fingerlab.words.block.110000coinsnewt1"),
    COINS_1100_NEW_T1(1, "com.fingerlab.words.block.1100coinsnewt1", "1100 PIÈCES", "Obtenez 1100 pièces", "4.99", "com.fingerlab.words.block.1100coinsnewt1"),
    COINS_12000_NEW_T3(1, "com.fingerlab.words.block.12000coinsnewt3", "12000 PIÈCES", "Obtenir 14400 Pièces après lachat", "14.99", "com.fingerlab.words.block.12000coinsnewt3"),
    COINS_2200_NEW_T1(1, "com.fingerlab.words.block.2200coinsnewt1", "2200 PIÈCES", "Obtenir 2420 Pièces après lachat", "9.99", "com.fingerlab.words.block.2200coinsnewt1"),
    COINS_220_NEW_T1(1, "com.fingerlab.words.block.220coinsnewt1", "220 PIÈCES", "Obtenez 220 pièces", "0.99", "com.fingerlab.words.block.220coinsnewt1"),
    COINS_24000_NEW_T3(1, "com.fingerlab.words.block.24000coinsnewt3", "24000 PIÈCES", "Obtenir 31200 Pièces après lachat", "29.99", "com.fingerlab.words.block.24000coinsnewt3"),
    COINS_3200_NEW_T3(1, "com.fingerlab.words.block.3200coinsnewt3", "3200 PIÈCES", "Obtenez 3200 pièces", "3.99", "com.fingerlab.words.block.3200coinsnewt3"),
    COINS_400_NEW_T3(1, "com.fingerlab.words.block.400coinsnewt3", "400 PIÈCES", "Obtenez 400 pièces", "0.49", "com.fingerlab.words.block.400coinsnewt3"),
    COINS_4400_NEW_T1(1, "com.fingerlab.words.block.4400coinsnewt1", "4400 PIÈCES", "Obtenir 5280 Pièces après lachat", "19.99", "com.fingerlab.words.block.4400coinsnewt1"),
    COINS_6400_NEW_T3(1, "com.fingerlab.words.block.6400coinsnewt3", "6400 PIÈCES", "Obtenir 7040 Pièces après lachat", "7.99", "com.fingerlab.words.block.6400coinsnewt3"),
    COINS_660_NEW_T1(1, "com.fingerlab.words.block.660coinsnewt1", "660 PIÈCES", "Obtenez 660 pièces", "2.99", "com.fingerlab.words.block.660coinsnewt1"),
    DELICATE_BUNDLE_NEW_T3(1, "com.fingerlab.words.block.delicatebundlenewt3", "LARGE PACK", "Obtenez 1800 pièces et 4 objets après lachat", "1.99", "com.fingerlab.words.block.delicatebundlenewt3");
    
    /**
     * Read-only values set once in the constructor. The price is kept as text such as "0.49" and
     * is never parsed here, so any numeric use has to convert it first.
     */
    public final String des;
    public final String payId;
    public final String price;
    public final String sku;
    public final String title;
    public final int type;

    /**
     * Assigns each argument to the field of the same name. Because the parameter order differs
     * from the field declaration order, a new constant must pass title before des and price before
     * sku.
     */
    private PayConstant$PayItem(int type, String payId, String title, String des, String price, String sku) {
        this.type = type;
        this.payId = payId;
        this.title = title;
        this.des = des;
        this.price = price;
        this.sku = sku;
    }

    /**
     * Returns the constant whose payId equals the argument, or null when none matches. A null
     * payId also yields null, since item.payId.equals(null) is false, so callers have to
     * null-check the result.
     */
    public static PayConstant$PayItem getItemByPayId(String payId) {
        // values() returns a fresh copy of the constants array on each call. Each lookup therefore
        // allocates an array and walks the 59 constants in declaration order, making at most 59
        // comparisons.
        for (PayConstant$PayItem item : values()) {
            // Equality is exact and case-sensitive, so "ITEM.FKXFR.REMOVEADS" would not match
            // REMOVE_ADS.
            if (item.payId.equals(payId)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Maps a sku to its product id and returns an empty string rather than null when nothing
     * matches, including for a null sku. A miss is detected with isEmpty, not with a null check.
     */
    public static String getProductIdBySku(String sku) {
        for (PayConstant$PayItem item : values()) {
            if (item.sku.equals(sku)) {
                // Every constant stores identical sku and payId values, so this returns a string
                // equal to the input; for example, "item.fkxfr.savingpot" yields
                // "item.fkxfr.savingpot".
                return item.payId;
            }
        }
        return "";
    }
}
