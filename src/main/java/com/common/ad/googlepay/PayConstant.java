/*
 * Catalogue of in-app purchasable products as enum constants, each carrying a type code, a product
 * id, a display title and description, a price string and a SKU, plus two linear lookups. In every
 * entry payId and sku hold the same string and title equals des, so the lookups find the same
 * constant either way. Prices are text and are never parsed here.
 */
package com.common.ad.googlepay;

public class PayConstant {

    /**
     * Constant names are only Java identifiers; accented letters such as è and É are legal, and
     * Enum.valueOf or name() would need them spelled exactly. Declaration order matters to the
     * lookups, because they return the first match.
     */
    public enum PayItem {
        /**
         * Ids in these entries, and in the accented-name entries further down, start with
         * item.fkxfr.; passport and every IAP entry use a different shared prefix.
         */
        now300(1, "item.fkxfr.starterkit", "新手特惠", "新手特惠", "0.99", "item.fkxfr.starterkit"),
        now600(1, "item.fkxfr.doublecoins", "双倍金币", "双倍金币", "0.99", "item.fkxfr.doublecoins"),
        savingpot(1, "item.fkxfr.savingpot", "储蓄罐", "储蓄罐", "1.99", "item.fkxfr.savingpot"),

        /**
         * type is 2 on this entry and on IAP1, IAP7, IAP14 and IAP19, all remove-ads ids, and 1 on
         * every other constant.
         */
        AdMove(2, "item.fkxfr.removeads", "去广告", "去广告", "3.99", "item.fkxfr.removeads"),
        delicatebundle(1, "item.fkxfr.delicatebundle", "大礼包", "大礼包", "2.99", "item.fkxfr.delicatebundle"),

        richbundle(1, "item.fkxfr.richbundle", "巨大礼包", "巨大礼包", "4.99", "item.fkxfr.richbundle"),
        hugebundle(1, "item.fkxfr.hugebundle", "超级礼包", "超级礼包", "8.99", "item.fkxfr.hugebundle"),
        superbundle(1, "item.fkxfr.superbundle", "极大礼包", "极大礼包", "17.99", "item.fkxfr.superbundle"),
        luxurybundle(1, "item.fkxfr.luxurybundle", "终极礼包", "终极礼包", "35.99", "item.fkxfr.luxurybundle"),

        /**
         * Each gold entry's name, title and id share its coin count, e.g. gold1380 uses id
         * 1380coins and title 1380gold, at 1.99.
         */
        gold360(1, "item.fkxfr.360coins", "360gold", "360gold", "0.99", "item.fkxfr.360coins"),
        gold720(1, "item.fkxfr.720coins", "720gold", "720gold", "0.99", "item.fkxfr.720coins"),
        gold1380(1, "item.fkxfr.1380coins", "1380gold", "1380gold", "1.99", "item.fkxfr.1380coins"),
        gold2880(1, "item.fkxfr.2880coins", "2880gold", "2880gold", "3.99", "item.fkxfr.2880coins"),
        gold5880(1, "item.fkxfr.5880coins", "5880gold", "5880gold", "7.99", "item.fkxfr.5880coins"),
        gold12880(1, "item.fkxfr.12880coins", "12880gold", "12880gold", "15.99", "item.fkxfr.12880coins"),
        gold25880(1, "item.fkxfr.25880coins", "25880gold", "25880gold", "29.99", "item.fkxfr.25880coins"),

        /**
         * The only entry before the IAP block whose id is outside the item.fkxfr. prefix.
         */
        passport(1, "com.fingerlab.words.block.pass", "Pass", "Pass", "1.99", "com.fingerlab.words.block.pass"),

        /**
         * Ids doublecoins1 to doublecoins3 and savingpot1 to savingpot3 differ from now600's
         * doublecoins and savingpot's own id, so each lookup resolves to one constant.
         */
        PiècesDoubleA(1, "item.fkxfr.doublecoins1", "双倍金币1", "双倍金币1", "4.99", "item.fkxfr.doublecoins1"),
        PiècesDoubleB(1, "item.fkxfr.doublecoins2", "双倍金币2", "双倍金币2", "9.99", "item.fkxfr.doublecoins2"),
        PiècesDoubleC(1, "item.fkxfr.doublecoins3", "双倍金币3", "双倍金币3", "19.99", "item.fkxfr.doublecoins3"),
        TirelireExquise(1, "item.fkxfr.savingpot1", "精致储蓄罐", "精致储蓄罐", "0.99", "item.fkxfr.savingpot1"),
        TirelireRiche(1, "item.fkxfr.savingpot2", "丰富储蓄罐", "丰富储蓄罐", "2.99", "item.fkxfr.savingpot2"),
        TirelireÉnorme(1, "item.fkxfr.savingpot3", "巨大储蓄罐", "巨大储蓄罐", "4.99", "item.fkxfr.savingpot3"),
        Pièces1100(1, "item.fkxfr.1100coins", "1100 金币", "1100 金币", "4.99", "item.fkxfr.1100coins"),
        Pièces2200(1, "item.fkxfr.2200coins", "2200 金币", "2200 金币", "9.99", "item.fkxfr.2200coins"),
        Pièces4400(1, "item.fkxfr.4400coins", "4400 金币", "4400 金币", "19.99", "item.fkxfr.4400coins"),
        Pièces11000(1, "item.fkxfr.11000coins", "11000 金币", "11000 金币", "49.99", "item.fkxfr.11000coins"),
        Pièces22000(1, "item.fkxfr.22000coins", "22000 金币", "22000 金币", "99.99", "item.fkxfr.22000coins"),
        PaquetMélange(1, "item.fkxfr.shufflepack", "洗牌道具礼包", "洗牌道具礼包", "1.99", "item.fkxfr.shufflepack"),
        PaquetIndice(1, "item.fkxfr.hintwordpack", "提示道具礼包", "提示道具礼包", "1.99", "item.fkxfr.hintwordpack"),
        PaquetÉclaire(1, "item.fkxfr.lightningpack", "闪电道具礼包", "闪电道具礼包", "1.99", "item.fkxfr.lightningpack"),
        /**
         * The .b suffix keeps these ids apart from delicatebundle, richbundle, hugebundle,
         * superbundle and luxurybundle above; the title 巨大礼包 repeats richbundle's, which matters
         * for display only, not lookups.
         */
        PaquetValeur(1, "item.fkxfr.delicatebundle.b", "精致礼包", "精致礼包", "5.99", "item.fkxfr.delicatebundle.b"),
        PaquetSuper(1, "item.fkxfr.richbundle.b", "丰富礼包", "丰富礼包", "12.99", "item.fkxfr.richbundle.b"),
        PaquetGénial(1, "item.fkxfr.hugebundle.b", "巨大礼包", "巨大礼包", "23.99", "item.fkxfr.hugebundle.b"),
        PaquetExtreme(1, "item.fkxfr.superbundle.b", "超大礼包", "超大礼包", "54.99", "item.fkxfr.superbundle.b"),
        PaquetMagique(1, "item.fkxfr.luxurybundle.b", "无限礼包", "无限礼包", "99.99", "item.fkxfr.luxurybundle.b"),

        /**
         * IAP1 to IAP13 ids end in t1; the t3 block below repeats several products at lower
         * prices, e.g. Remove-Ads at 5.99 here against 1.99 for IAP14.
         */
        IAP1_newremoveadsT1(2, "com.fingerlab.words.block.newremoveadst1", "Remove-Ads11", "Remove-Ads11", "5.99", "com.fingerlab.words.block.newremoveadst1"),
        IAP2_newstarterkitT1(1, "com.fingerlab.words.block.newstarterkitt1", "Starter Pack11", "Starter Pack11", "0.99", "com.fingerlab.words.block.newstarterkitt1"),
        IAP3_newsavingpotT1(1, "com.fingerlab.words.block.newsavingpott1", "Piggy Bank11", "Piggy Bank11", "1.99", "com.fingerlab.words.block.newsavingpott1"),
        IAP4_delicatebundleT1(1, "com.fingerlab.words.block.delicatebundlet1", "delicat Pack11", "delicat Pack11", "3.99", "com.fingerlab.words.block.delicatebundlet1"),
        IAP5_richbundleT1(1, "com.fingerlab.words.block.richbundlet1", "rich Pack11", "rich Pack11", "9.99", "com.fingerlab.words.block.richbundlet1"),
        IAP6_hugebundleT1(1, "com.fingerlab.words.block.hugebundlet1", "Huge Pack11", "Huge Pack11", "19.99", "com.fingerlab.words.block.hugebundlet1"),
        IAP7_newremoveadspackT1(2, "com.fingerlab.words.block.newremoveadspackt1", "Remove-Ads Pack11", "Remove-Ads Pack11", "3.99", "com.fingerlab.words.block.newremoveadspackt1"),
        IAP8_220coinsnewT1(1, "com.fingerlab.words.block.220coinsnewt1", "Coin 1", "Coin 1", "0.99", "com.fingerlab.words.block.220coinsnewt1"),
        IAP9_660coinsnewT1(1, "com.fingerlab.words.block.660coinsnewt1", "Coin 2", "Coin 2", "2.99", "com.fingerlab.words.block.660coinsnewt1"),
        IAP10_1100coinsnewT1(1, "com.fingerlab.words.block.1100coinsnewt1", "Coin 3", "Coin 3", "4.99", "com.fingerlab.words.block.1100coinsnewt1"),
        IAP11_2200coinsnewT1(1, "com.fingerlab.words.block.2200coinsnewt1", "Coin 4", "Coin 4", "9.99", "com.fingerlab.words.block.2200coinsnewt1"),
        IAP12_4400coinsnewT1(1, "com.fingerlab.words.block.4400coinsnewt1", "Coin 5", "Coin 5", "19.99", "com.fingerlab.words.block.4400coinsnewt1"),
        IAP13_110000coinsnewT1(1, "com.fingerlab.words.block.110000coinsnewt1", "Coin 6", "Coin 6", "49.99", "com.fingerlab.words.block.110000coinsnewt1"),

        /**
         * Titles in the t3 block drop the 11 suffix used by the t1 block, so Remove-Ads and
         * Remove-Ads11 differ only in that suffix.
         */
        IAP14_newremoveadsT3(2, "com.fingerlab.words.block.newremoveadst3", "Remove-Ads", "Remove-Ads", "1.99", "com.fingerlab.words.block.newremoveadst3"),
        IAP15_newstarterkitT3(1, "com.fingerlab.words.block.newstarterkitt3", "Starter Pack", "Starter Pack", "0.49", "com.fingerlab.words.block.newstarterkitt3"),
        IAP16_savingpotnewT3(1, "com.fingerlab.words.block.savingpotnewt3", "Piggy Bank", "Piggy Bank", "0.49", "com.fingerlab.words.block.savingpotnewt3"),
        IAP17_delicatebundlenewT3(1, "com.fingerlab.words.block.delicatebundlenewt3", "delicat Pack", "delicat Pack", "1.99", "com.fingerlab.words.block.delicatebundlenewt3"),
        IAP18_richbundlenewT3(1, "com.fingerlab.words.block.richbundlenewt3", "rich Pack", "rich Pack", "3.99", "com.fingerlab.words.block.richbundlenewt3"),
        IAP19_newremoveadspackT3(2, "com.fingerlab.words.block.newremoveadspackt3", "Remove-Ads Pack", "Remove-Ads Pack", "0.99", "com.fingerlab.words.block.newremoveadspackt3"),
        IAP20_400coinsnewT3(1, "com.fingerlab.words.block.400coinsnewt3", "Coin 7", "Coin 7", "0.49", "com.fingerlab.words.block.400coinsnewt3"),
        IAP21_3200coinsnewT3(1, "com.fingerlab.words.block.3200coinsnewt3", "Coin 8", "Coin 8", "3.99", "com.fingerlab.words.block.3200coinsnewt3"),
        IAP22_6400coinsnewT3(1, "com.fingerlab.words.block.6400coinsnewt3", "Coin 9", "Coin 9", "7.99", "com.fingerlab.words.block.6400coinsnewt3"),
        IAP23_12000coinsnewT3(1, "com.fingerlab.words.block.12000coinsnewt3", "Coin 10", "Coin 10", "14.99", "com.fingerlab.words.block.12000coinsnewt3"),
        /**
         * The trailing comma before the semicolon is legal Java and ends the constant list.
         */
        IAP24_24000coinsnewT3(1, "com.fingerlab.words.block.24000coinsnewt3", "Coin 11", "Coin 11", "29.99", "com.fingerlab.words.block.24000coinsnewt3"),;

        /**
         * Fields are public and final and set once by the constructor, so entries are fixed at
         * class load.
         */
        public final int type;
        /**
         * Key for getItemByPayId.
         */
        public final String payId;
        public final String title;
        public final String des;
        public final String price;
        /**
         * Key for getProductIdBySku, which returns payId; every entry stores the same text in
         * both.
         */
        public final String sku;

        PayItem(int type, String payId, String title, String des, String price, String sku) {
            this.type = type;
            this.payId = payId;
            this.title = title;
            this.des = des;
            this.price = price;
            this.sku = sku;
        }

        /**
         * Scans values() in declaration order and returns the first constant whose payId equals
         * the argument, or null when none does; a null payId never matches, because equals is
         * called on the stored id.
         */
        public static PayItem getItemByPayId(String payId) {
            for (PayItem i : PayItem.values()) {
                if (i.payId.equals(payId)) return i;
            }

            return null;
        }
        /**
         * Same scan keyed on sku, but returns the payId string rather than the constant, and ""
         * instead of null when nothing matches, including for a null sku. Example:
         * "item.fkxfr.360coins" returns "item.fkxfr.360coins".
         */
        public static String getProductIdBySku(String sku) {
            for (PayItem i : PayItem.values()) {
                if (i.sku.equals(sku)) return i.payId;
            }

            return "";
        }
    }

}
