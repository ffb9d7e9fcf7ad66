package com.google.firebase.icing;

public final class R {
    private R() {
    }
    
    public static final class attr {
        private attr() {
        }

        public static final int allowShortcuts = 2130968630;
        public static final int contentProviderUri = 2130968968;
        public static final int corpusId = 2130968985;
        public static final int corpusVersion = 2130968986;
        public static final int defaultIntentAction = 2130969045;
        public static final int defaultIntentActivity = 2130969046;
        public static final int defaultIntentData = 2130969047;
        public static final int documentMaxAgeSecs = 2130969075;
        public static final int featureType = 2130969170;
        public static final int indexPrefixes = 2130969295;
        public static final int inputEnabled = 2130969304;
        public static final int noIndex = 2130969699;
        public static final int paramName = 2130969725;
        public static final int paramValue = 2130969726;
        public static final int perAccountTemplate = 2130969735;
        public static final int schemaOrgProperty = 2130969820;
        public static final int schemaOrgType = 2130969821;
        public static final int searchEnabled = 2130969827;
        public static final int searchLabel = 2130969830;
        public static final int sectionContent = 2130969835;
        public static final int sectionFormat = 2130969836;
        public static final int sectionId = 2130969837;
        public static final int sectionType = 2130969838;
        public static final int sectionWeight = 2130969839;
        public static final int semanticallySearchable = 2130969849;
        public static final int settingsDescription = 2130969851;
        public static final int sourceClass = 2130969896;
        public static final int subsectionSeparator = 2130969947;
        public static final int toAddressesSection = 2130970107;
        public static final int trimmable = 2130970143;
        public static final int userInputSection = 2130970168;
        public static final int userInputTag = 2130970169;
        public static final int userInputValue = 2130970170;
    }

    public static final class id {
        private id() {
        }

        public static final int contact = 2131427668;
        public static final int date = 2131427705;
        public static final int demote_common_words = 2131427714;
        public static final int demote_rfc822_hostnames = 2131427715;
        public static final int email = 2131427752;
        public static final int html = 2131427933;
        public static final int icon_uri = 2131427943;
        public static final int index_entity_types = 2131427961;
        public static final int instant_message = 2131427976;
        public static final int intent_action = 2131427977;
        public static final int intent_activity = 2131427978;
        public static final int intent_data = 2131427979;
        public static final int intent_data_id = 2131427980;
        public static final int intent_extra_data = 2131427981;
        public static final int large_icon_uri = 2131428149;
        public static final int match_global_nicknames = 2131428362;
        public static final int omnibox_title_section = 2131428518;
        public static final int omnibox_url_section = 2131428519;
        public static final int plain = 2131428560;
        public static final int rfc822 = 2131428665;
        public static final int text1 = 2131428953;
        public static final int text2 = 2131428954;
        public static final int thing_proto = 2131428980;
        public static final int url = 2131429649;
    }

    public static final class styleable {
        public static final int[] AppDataSearch = new int[0];
        public static final int[] Corpus = {attr.contentProviderUri, attr.corpusId, attr.corpusVersion, attr.documentMaxAgeSecs, attr.perAccountTemplate, attr.schemaOrgType, attr.semanticallySearchable, attr.trimmable};
        public static final int Corpus_contentProviderUri = 0;
        public static final int Corpus_corpusId = 1;
        public static final int Corpus_corpusVersion = 2;
        public static final int Corpus_documentMaxAgeSecs = 3;
        public static final int Corpus_perAccountTemplate = 4;
        public static final int Corpus_schemaOrgType = 5;
        public static final int Corpus_semanticallySearchable = 6;
        public static final int Corpus_trimmable = 7;
        public static final int[] FeatureParam = {attr.paramName, attr.paramValue};
        public static final int FeatureParam_paramName = 0;
        public static final int FeatureParam_paramValue = 1;
        public static final int[] GlobalSearch = {attr.defaultIntentAction, attr.defaultIntentActivity, attr.defaultIntentData, attr.searchEnabled, attr.searchLabel, attr.settingsDescription};
        public static final int GlobalSearchCorpus_allowShortcuts = 0;
        public static final int[] GlobalSearchCorpus = {attr.allowShortcuts};
        public static final int GlobalSearchSection_sectionContent = 0;
        public static final int GlobalSearchSection_sectionType = 1;
        public static final int[] GlobalSearchSection = {attr.sectionContent, attr.sectionType};
        public static final int GlobalSearch_defaultIntentAction = 0;
        public static final int GlobalSearch_defaultIntentActivity = 1;
        public static final int GlobalSearch_defaultIntentData = 2;
        public static final int GlobalSearch_searchEnabled = 3;
        public static final int GlobalSearch_searchLabel = 4;
        public static final int GlobalSearch_settingsDescription = 5;
        public static final int[] IMECorpus = {attr.inputEnabled, attr.sourceClass, attr.toAddressesSection, attr.userInputSection, attr.userInputTag, attr.userInputValue};
        public static final int IMECorpus_inputEnabled = 0;
        public static final int IMECorpus_sourceClass = 1;
        public static final int IMECorpus_toAddressesSection = 2;
        public static final int IMECorpus_userInputSection = 3;
        public static final int IMECorpus_userInputTag = 4;
        public static final int IMECorpus_userInputValue = 5;
        public static final int[] Section = {attr.indexPrefixes, attr.noIndex, attr.schemaOrgProperty, attr.sectionFormat, attr.sectionId, attr.sectionWeight, attr.subsectionSeparator};
        public static final int Section_indexPrefixes = 0;
        public static final int Section_noIndex = 1;
        public static final int Section_schemaOrgProperty = 2;
        public static final int Section_sectionFormat = 3;
        public static final int Section_sectionId = 4;
        public static final int Section_sectionWeight = 5;
        public static final int Section_subsectionSeparator = 6;
        public static final int[] SectionFeature = {attr.featureType};
        public static final int SectionFeature_featureType = 0;

        private styleable() {
        }
    }
}
