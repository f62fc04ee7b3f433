package app.resources3;

/**
 * Resource identifiers of the app, grouped by resource type.
 */
public final class ResourceIds {

    /**
     * Attribute sets and the indices of their attributes.
     */
    public static final class AttributeIndex {
        public static final int attr1;
        public static final int attr2;
        public static final int attr3;
        public static final int attr4;
        public static final int attr5;
        public static final int attr6;
        public static final int attr7;
        public static final int attr8;
        public static final int attr9;
        public static final int attr10;
        public static final int attr11;
        public static final int attr12;
        public static final int attr13;
        public static final int attr14;
        public static final int attr15;
        public static final int attr16;
        public static final int attr17;
        public static final int attr18;
        public static final int attr19;
        public static final int attr20;
        public static final int attr21;
        public static final int attr22;
        public static final int attr23;
        public static final int attr24;
        public static final int attr25;
        public static final int attr26;
        public static final int attr27;
        public static final int attr28;
        public static final int attr29;
        public static final int attr30;
        public static final int attr31;
        public static final int attr32;
        public static final int attr33;
        public static final int attr34;
        public static final int attr35;
        public static final int attr36;
        public static final int attr37;
        public static final int attr38;
        public static final int attr39;
        public static final int attr40;
        public static final int attr41;
        public static final int attr42;
        public static final int attr43;
        public static final int attr44;
        public static final int attr45;
        public static final int attr46;
        public static final int attr47;
        public static final int attr48;
        public static final int attr49;
        public static final int attr50;
        public static final int attr51;
        public static final int attr52;
        public static final int attr53;
        public static final int attr54;
        public static final int attr55;
        public static final int attr56;
        public static final int attr57;
        public static final int attr58;
        public static final int attr59;
        public static final int attr60;
        public static final int attr61;
        public static final int attr62;
        public static final int attr63;
        public static final int attr64;
        public static final int attr65;
        public static final int attr66;
        public static final int attr67;
        public static final int attr68;
        public static final int attr69;
        public static final int attr70;
        public static final int attr71;
        public static final int attr72;
        public static final int attr73;
        public static final int attr74;
        public static final int attr75;
        public static final int attr76;
        public static final int attr77;
        public static final int attr78;
        public static final int attr79;
        public static final int attr80;
        public static final int attr81;
        public static final int attr82;
        public static final int attr83;
        public static final int attr84;
        public static final int attr85;
        public static final int attr86;
        public static final int attr87;
        public static final int attr88;
        public static final int attr89;
        public static final int attr90;
        public static final int attr91;
        public static final int attr92;
        public static final int attr93;
        public static final int attr94;
        public static final int attr95;
        public static final int attr96;
        public static final int attr97;
        public static final int attr98;
        public static final int attr99;
        public static final int attr100;
        public static final int attr101;
        public static final int attr102;
        public static final int attr103;
        public static final int attr104;
        public static final int attr105;
        public static final int attr106;
        public static final int attr107;
        public static final int attr108;
        public static final int attr109;
        public static final int attr110;
        public static final int attr111;
        public static final int attr112;
        public static final int attr113;
        public static final int attr114;
        public static final int attr115;
        public static final int attr116;
        public static final int attr117;
        public static final int attr118;
        public static final int attr119;
        public static final int attr120;
        public static final int attr121;
        public static final int attr122;
        public static final int attr123;
        public static final int attr124;
        public static final int attr125;
        public static final int attr126;
        public static final int attr127;
        public static final int attr128;
        public static final int attr129;
        public static final int attr130;
        public static final int attr131;
        public static final int attr132;
        public static final int attr133;
        public static final int attr134;
        public static final int attr135;
        public static final int attr136;
        public static final int attr137;
        public static final int attr138;
        public static final int attr139;
        public static final int attr140;
        public static final int attr141;
        public static final int attr142;
        public static final int attr143;
        public static final int attr144;
        public static final int attr145;
        public static final int attr146;
        public static final int attr147;
        public static final int attr148;
        public static final int attr149;
        public static final int attr150;
        public static final int attr151;
        public static final int attr152;
        public static final int attr153;
        public static final int attr154;
        public static final int attr155;
        public static final int attr156;
        public static final int attr157;
        public static final int attr158;
        public static final int attr159;
        public static final int attr160;
        public static final int attr161;
        public static final int attr162;
        public static final int attr163;
        public static final int attr164;
        public static final int attr165;
        public static final int attr166;
        public static final int attr167;
        public static final int attr168;
        public static final int attr169;
        public static final int attr170;
        public static final int attr171;
        public static final int attr172;
        public static final int attr173;
        public static final int attr174;
        public static final int attr175;
        public static final int attr176;
        public static final int attr177;
        public static final int attr178;
        public static final int attr179;
        public static final int attr180;
        public static final int attr181;
        public static final int attr182;
        public static final int attr183;
        public static final int attr184;
        public static final int attr185;
        public static final int attr186;
        public static final int attr187;
        public static final int attr188;
        public static final int attr189;
        public static final int attr190;
        public static final int attr191;
        public static final int attr192;
        public static final int attr193;
        public static final int attr194;
        public static final int attr195;
        public static final int attr196;
        public static final int attr197;
        public static final int attr198;
        public static final int attr199;
        public static final int attr200;
        public static final int attr201;
        public static final int attr202;
        public static final int attr203;
        public static final int attr204;
        public static final int attr205;
        public static final int attr206;
        public static final int attr209;
        public static final int attr868 = 0;
        public static final int attr869 = 14;

        // Attribute indices first, then the attribute sets they index into.
        static {
            attr1 = 3;
            attr2 = 7;
            attr3 = 10;
            attr4 = 62;
            attr5 = 13;
            attr6 = 12;
            attr7 = 17;
            attr8 = 0;
            attr9 = 4;
            attr10 = 20;
            attr11 = 43;
            attr12 = 95;
            attr13 = 8;
            attr14 = 13;
            attr15 = 5;
            attr16 = 19;
            attr17 = 4;
            attr18 = 8;
            attr19 = 11;
            attr20 = 63;
            attr21 = 14;
            attr22 = 13;
            attr23 = 18;
            attr24 = 1;
            attr25 = 5;
            attr26 = 21;
            attr27 = 44;
            attr28 = 96;
            attr29 = 9;
            attr30 = 6;
            attr31 = 20;
            attr32 = 5;
            attr33 = 9;
            attr34 = 12;
            attr35 = 64;
            attr36 = 15;
            attr37 = 14;
            attr38 = 0;
            attr39 = 19;
            attr40 = 0;
            attr41 = 2;
            attr42 = 6;
            attr43 = 22;
            attr44 = 45;
            attr45 = 97;
            attr46 = 10;
            attr47 = 7;
            attr48 = 21;
            attr49 = 6;
            attr50 = 10;
            attr51 = 13;
            attr52 = 65;
            attr53 = 20;
            attr54 = 1;
            attr55 = 3;
            attr56 = 7;
            attr57 = 23;
            attr58 = 46;
            attr59 = 98;
            attr60 = 11;
            attr61 = 8;
            attr62 = 22;
            attr63 = 7;
            attr64 = 11;
            attr65 = 14;
            attr66 = 66;
            attr67 = 0;
            attr68 = 0;
            attr69 = 0;
            attr70 = 21;
            attr71 = 2;
            attr72 = 4;
            attr73 = 24;
            attr74 = 47;
            attr75 = 99;
            attr76 = 12;
            attr77 = 9;
            attr78 = 23;
            attr79 = 8;
            attr80 = 12;
            attr81 = 15;
            attr82 = 67;
            attr83 = 1;
            attr84 = 1;
            attr85 = 1;
            attr86 = 22;
            attr87 = 3;
            attr88 = 5;
            attr89 = 0;
            attr90 = 25;
            attr91 = 48;
            attr92 = 100;
            attr93 = 13;
            attr94 = 10;
            attr95 = 24;
            attr96 = 9;
            attr97 = 13;
            attr98 = 16;
            attr99 = 68;
            attr100 = 2;
            attr101 = 2;
            attr102 = 23;
            attr103 = 4;
            attr104 = 0;
            attr105 = 6;
            attr106 = 1;
            attr107 = 26;
            attr108 = 49;
            attr109 = 101;
            attr110 = 14;
            attr111 = 11;
            attr112 = 25;
            attr113 = 10;
            attr114 = 14;
            attr115 = 17;
            attr116 = 69;
            attr117 = 0;
            attr118 = 3;
            attr119 = 0;
            attr120 = 24;
            attr121 = 5;
            attr122 = 1;
            attr123 = 7;
            attr124 = 2;
            attr125 = 27;
            attr126 = 50;
            attr127 = 102;
            attr128 = 15;
            attr129 = 12;
            attr130 = 26;
            attr131 = 11;
            attr132 = 15;
            attr133 = 18;
            attr134 = 70;
            attr135 = 1;
            attr136 = 0;
            attr137 = 1;
            attr138 = 25;
            attr139 = 6;
            attr140 = 2;
            attr141 = 8;
            attr142 = 3;
            attr143 = 51;
            attr144 = 103;
            attr145 = 16;
            attr146 = 13;
            attr147 = 27;
            attr148 = 12;
            attr149 = 16;
            attr150 = 19;
            attr151 = 71;
            attr152 = 2;
            attr153 = 0;
            attr154 = 1;
            attr155 = 2;
            attr156 = 26;
            attr157 = 7;
            attr158 = 3;
            attr159 = 9;
            attr160 = 4;
            attr161 = 0;
            attr162 = 52;
            attr163 = 104;
            attr164 = 17;
            attr165 = 14;
            attr166 = 28;
            attr167 = 13;
            attr168 = 17;
            attr169 = 20;
            attr170 = 72;
            attr171 = 3;
            attr172 = 1;
            attr173 = 2;
            attr174 = 3;
            attr175 = 27;
            attr176 = 8;
            attr177 = 10;
            attr178 = 5;
            attr179 = 1;
            attr180 = 53;
            attr181 = 105;
            attr182 = 18;
            attr183 = 15;
            attr184 = 29;
            attr185 = 14;
            attr186 = 18;
            attr187 = 21;
            attr188 = 73;
            attr189 = 4;
            attr190 = 2;
            attr191 = 3;
            attr192 = 28;
            attr193 = 9;
            attr194 = 0;
            attr195 = 11;
            attr196 = 6;
            attr197 = 2;
            attr198 = 54;
            attr199 = 106;
            attr200 = 19;
            attr201 = 16;
            attr202 = 30;
            attr203 = 15;
            attr204 = 19;
            attr205 = 22;
            attr206 = 74;
            attr207 = 5;
            attr208 = 3;
            attr209 = 4;
            attr210 = 29;
            attr211 = 10;
            attr212 = 0;
            attr213 = 1;
            attr214 = 12;
            attr215 = 7;
            attr216 = 3;
            attr217 = 55;
            attr218 = 107;
            attr219 = 20;
            attr220 = 17;
            attr221 = 31;
            attr222 = 23;
            attr223 = 75;
            attr224 = 6;
            attr225 = 4;
            attr226 = 5;
            attr227 = 30;
            attr228 = 11;
            attr229 = 1;
            attr230 = 2;
            attr231 = 13;
            attr232 = 4;
            attr233 = 56;
            attr234 = 108;
            attr235 = 21;
            attr236 = 18;
            attr237 = 32;
            attr238 = 0;
            attr239 = 0;
            attr240 = 24;
            attr241 = 76;
            attr242 = 7;
            attr243 = 6;
            attr244 = 31;
            attr245 = 3;
            attr246 = 14;
            attr247 = 5;
            attr248 = 57;
            attr249 = 109;
            attr250 = 19;
            attr251 = 33;
            attr252 = 1;
            attr253 = 1;
            attr254 = 25;
            attr255 = 77;
            attr256 = 8;
            attr257 = 7;
            attr258 = 32;
            attr259 = 0;
            attr260 = 4;
            attr261 = 15;
            attr262 = 6;
            attr263 = 58;
            attr264 = 110;
            attr265 = 0;
            attr266 = 20;
            attr267 = 2;
            attr268 = 26;
            attr269 = 78;
            attr270 = 9;
            attr271 = 8;
            attr272 = 33;
            attr273 = 1;
            attr274 = 5;
            attr275 = 0;
            attr276 = 16;
            attr277 = 7;
            attr278 = 59;
            attr279 = 111;
            attr280 = 1;
            attr281 = 21;
            attr282 = 0;
            attr283 = 3;
            attr284 = 27;
            attr285 = 10;
            attr286 = 9;
            attr287 = 34;
            attr288 = 2;
            attr289 = 1;
            attr290 = 17;
            attr291 = 8;
            attr292 = 60;
            attr293 = 112;
            attr294 = 2;
            attr295 = 22;
            attr296 = 4;
            attr297 = 28;
            attr298 = 11;
            attr299 = 10;
            attr300 = 35;
            attr301 = 3;
            attr302 = 0;
            attr303 = 2;
            attr304 = 18;
            attr305 = 9;
            attr306 = 61;
            attr307 = 113;
            attr308 = 3;
            attr309 = 23;
            attr310 = 0;
            attr311 = 0;
            attr312 = 5;
            attr313 = 0;
            attr314 = 29;
            attr315 = 12;
            attr316 = 11;
            attr317 = 36;
            attr318 = 4;
            attr319 = 3;
            attr320 = 19;
            attr321 = 10;
            attr322 = 62;
            attr323 = 114;
            attr324 = 4;
            attr325 = 24;
            attr326 = 1;
            attr327 = 6;
            attr328 = 1;
            attr329 = 30;
            attr330 = 13;
            attr331 = 37;
            attr332 = 5;
            attr333 = 4;
            attr334 = 20;
            attr335 = 11;
            attr336 = 63;
            attr337 = 115;
            attr338 = 5;
            attr339 = 0;
            attr340 = 2;
            attr341 = 7;
            attr342 = 2;
            attr343 = 31;
            attr344 = 14;
            attr345 = 38;
            attr346 = 6;
            attr347 = 5;
            attr348 = 21;
            attr349 = 12;
            attr350 = 64;
            attr351 = 116;
            attr352 = 0;
            attr353 = 8;
            attr354 = 3;
            attr355 = 32;
            attr356 = 15;
            attr357 = 7;
            attr358 = 6;
            attr359 = 22;
            attr360 = 0;
            attr361 = 13;
            attr362 = 65;
            attr363 = 117;
            attr364 = 0;
            attr365 = 1;
            attr366 = 4;
            attr367 = 33;
            attr368 = 0;
            attr369 = 8;
            attr370 = 7;
            attr371 = 23;
            attr372 = 1;
            attr373 = 14;
            attr374 = 66;
            attr375 = 118;
            attr376 = 1;
            attr377 = 2;
            attr378 = 0;
            attr379 = 5;
            attr380 = 34;
            attr381 = 0;
            attr382 = 1;
            attr383 = 9;
            attr384 = 8;
            attr385 = 24;
            attr386 = 2;
            attr387 = 15;
            attr388 = 67;
            attr389 = 119;
            attr390 = 2;
            attr391 = 3;
            attr392 = 1;
            attr393 = 6;
            attr394 = 35;
            attr395 = 1;
            attr396 = 2;
            attr397 = 10;
            attr398 = 9;
            attr399 = 0;
            attr400 = 16;
            attr401 = 68;
            attr402 = 120;
            attr403 = 0;
            attr404 = 0;
            attr405 = 3;
            attr406 = 2;
            attr407 = 7;
            attr408 = 36;
            attr409 = 2;
            attr410 = 3;
            attr411 = 11;
            attr412 = 0;
            attr413 = 10;
            attr414 = 1;
            attr415 = 0;
            attr416 = 17;
            attr417 = 69;
            attr418 = 121;
            attr419 = 1;
            attr420 = 1;
            attr421 = 4;
            attr422 = 0;
            attr423 = 3;
            attr424 = 8;
            attr425 = 37;
            attr426 = 3;
            attr427 = 4;
            attr428 = 11;
            attr429 = 2;
            attr430 = 1;
            attr431 = 18;
            attr432 = 70;
            attr433 = 122;
            attr434 = 2;
            attr435 = 2;
            attr436 = 5;
            attr437 = 4;
            attr438 = 9;
            attr439 = 38;
            attr440 = 4;
            attr441 = 5;
            attr442 = 0;
            attr443 = 0;
            attr444 = 12;
            attr445 = 3;
            attr446 = 2;
            attr447 = 19;
            attr448 = 71;
            attr449 = 123;
            attr450 = 3;
            attr451 = 3;
            attr452 = 6;
            attr453 = 0;
            attr454 = 10;
            attr455 = 39;
            attr456 = 5;
            attr457 = 6;
            attr458 = 1;
            attr459 = 1;
            attr460 = 13;
            attr461 = 4;
            attr462 = 3;
            attr463 = 20;
            attr464 = 72;
            attr465 = 124;
            attr466 = 4;
            attr467 = 4;
            attr468 = 7;
            attr469 = 1;
            attr470 = 11;
            attr471 = 40;
            attr472 = 6;
            attr473 = 7;
            attr474 = 2;
            attr475 = 2;
            attr476 = 5;
            attr477 = 4;
            attr478 = 21;
            attr479 = 73;
            attr480 = 125;
            attr481 = 0;
            attr482 = 5;
            attr483 = 5;
            attr484 = 8;
            attr485 = 2;
            attr486 = 0;
            attr487 = 41;
            attr488 = 7;
            attr489 = 8;
            attr490 = 3;
            attr491 = 3;
            attr492 = 0;
            attr493 = 6;
            attr494 = 22;
            attr495 = 74;
            attr496 = 126;
            attr497 = 1;
            attr498 = 6;
            attr499 = 6;
            attr500 = 9;
            attr501 = 3;
            attr502 = 1;
            attr503 = 42;
            attr504 = 8;
            attr505 = 9;
            attr506 = 4;
            attr507 = 4;
            attr508 = 1;
            attr509 = 7;
            attr510 = 0;
            attr511 = 23;
            attr512 = 75;
            attr513 = 127;
            attr514 = 2;
            attr515 = 7;
            attr516 = 10;
            attr517 = 2;
            attr518 = 43;
            attr519 = 9;
            attr520 = 10;
            attr521 = 5;
            attr522 = 2;
            attr523 = 8;
            attr524 = 1;
            attr525 = 24;
            attr526 = 76;
            attr527 = 128;
            attr528 = 3;
            attr529 = 0;
            attr530 = 8;
            attr531 = 0;
            attr532 = 11;
            attr533 = 0;
            attr534 = 3;
            attr535 = 44;
            attr536 = 10;
            attr537 = 11;
            attr538 = 6;
            attr539 = 3;
            attr540 = 9;
            attr541 = 2;
            attr542 = 25;
            attr543 = 77;
            attr544 = 129;
            attr545 = 4;
            attr546 = 1;
            attr547 = 9;
            attr548 = 1;
            attr549 = 12;
            attr550 = 1;
            attr551 = 4;
            attr552 = 45;
            attr553 = 11;
            attr554 = 0;
            attr555 = 12;
            attr556 = 7;
            attr557 = 4;
            attr558 = 10;
            attr559 = 3;
            attr560 = 26;
            attr561 = 78;
            attr562 = 130;
            attr563 = 5;
            attr564 = 2;
            attr565 = 10;
            attr566 = 2;
            attr567 = 13;
            attr568 = 2;
            attr569 = 5;
            attr570 = 46;
            attr571 = 12;
            attr572 = 1;
            attr573 = 8;
            attr574 = 5;
            attr575 = 11;
            attr576 = 4;
            attr577 = 27;
            attr578 = 79;
            attr579 = 131;
            attr580 = 3;
            attr581 = 11;
            attr582 = 3;
            attr583 = 14;
            attr584 = 3;
            attr585 = 6;
            attr586 = 47;
            attr587 = 13;
            attr588 = 2;
            attr589 = 6;
            attr590 = 12;
            attr591 = 5;
            attr592 = 28;
            attr593 = 80;
            attr594 = 132;
            attr595 = 4;
            attr596 = 12;
            attr597 = 4;
            attr598 = 15;
            attr599 = 4;
            attr600 = 7;
            attr601 = 48;
            attr602 = 3;
            attr603 = 0;
            attr604 = 7;
            attr605 = 6;
            attr606 = 29;
            attr607 = 81;
            attr608 = 133;
            attr609 = 5;
            attr610 = 13;
            attr611 = 5;
            attr612 = 16;
            attr613 = 5;
            attr614 = 8;
            attr615 = 49;
            attr616 = 0;
            attr617 = 0;
            attr618 = 0;
            attr619 = 4;
            attr620 = 1;
            attr621 = 8;
            attr622 = 0;
            attr623 = 7;
            attr624 = 30;
            attr625 = 82;
            attr626 = 134;
            attr627 = 0;
            attr628 = 6;
            attr629 = 14;
            attr630 = 6;
            attr631 = 17;
            attr632 = 6;
            attr633 = 9;
            attr634 = 50;
            attr635 = 1;
            attr636 = 1;
            attr637 = 0;
            attr638 = 1;
            attr639 = 5;
            attr640 = 0;
            attr641 = 2;
            attr642 = 9;
            attr643 = 1;
            attr644 = 8;
            attr645 = 31;
            attr646 = 83;
            attr647 = 135;
            attr648 = 1;
            attr649 = 7;
            attr650 = 15;
            attr651 = 7;
            attr652 = 18;
            attr653 = 7;
            attr654 = 10;
            attr655 = 51;
            attr656 = 2;
            attr657 = 2;
            attr658 = 1;
            attr659 = 2;
            attr660 = 6;
            attr661 = 1;
            attr662 = 3;
            attr663 = 2;
            attr664 = 9;
            attr665 = 32;
            attr666 = 84;
            attr667 = 136;
            attr668 = 2;
            attr669 = 8;
            attr670 = 16;
            attr671 = 8;
            attr672 = 19;
            attr673 = 8;
            attr674 = 11;
            attr675 = 0;
            attr676 = 52;
            attr677 = 3;
            attr678 = 3;
            attr679 = 2;
            attr680 = 3;
            attr681 = 7;
            attr682 = 2;
            attr683 = 4;
            attr684 = 0;
            attr685 = 3;
            attr686 = 10;
            attr687 = 33;
            attr688 = 85;
            attr689 = 137;
            attr690 = 3;
            attr691 = 9;
            attr692 = 17;
            attr693 = 20;
            attr694 = 9;
            attr695 = 12;
            attr696 = 1;
            attr697 = 53;
            attr698 = 4;
            attr699 = 3;
            attr700 = 4;
            attr701 = 8;
            attr702 = 3;
            attr703 = 5;
            attr704 = 1;
            attr705 = 4;
            attr706 = 11;
            attr707 = 34;
            attr708 = 4;
            attr709 = 18;
            attr710 = 0;
            attr711 = 21;
            attr712 = 10;
            attr713 = 13;
            attr714 = 2;
            attr715 = 54;
            attr716 = 0;
            attr717 = 5;
            attr718 = 4;
            attr719 = 5;
            attr720 = 9;
            attr721 = 4;
            attr722 = 6;
            attr723 = 2;
            attr724 = 5;
            attr725 = 12;
            attr726 = 35;
            attr727 = 87;
            attr728 = 0;
            attr729 = 5;
            attr730 = 19;
            attr731 = 1;
            attr732 = 22;
            attr733 = 11;
            attr734 = 14;
            attr735 = 0;
            attr736 = 3;
            attr737 = 55;
            attr738 = 1;
            attr739 = 6;
            attr740 = 5;
            attr741 = 6;
            attr742 = 10;
            attr743 = 5;
            attr744 = 7;
            attr745 = 3;
            attr746 = 13;
            attr747 = 36;
            attr748 = 1;
            attr749 = 6;
            attr750 = 2;
            attr751 = 23;
            attr752 = 12;
            attr753 = 15;
            attr754 = 1;
            attr755 = 4;
            attr756 = 56;
            attr757 = 2;
            attr758 = 7;
            attr759 = 6;
            attr760 = 7;
            attr761 = 11;
            attr762 = 6;
            attr763 = 8;
            attr764 = 4;
            attr765 = 14;
            attr766 = 37;
            attr767 = 89;
            attr768 = 2;
            attr769 = 7;
            attr770 = 3;
            attr771 = 13;
            attr772 = 16;
            attr773 = 2;
            attr774 = 5;
            attr775 = 57;
            attr776 = 3;
            attr777 = 8;
            attr778 = 7;
            attr779 = 8;
            attr780 = 12;
            attr781 = 7;
            attr782 = 9;
            attr783 = 5;
            attr784 = 15;
            attr785 = 38;
            attr786 = 90;
            attr787 = 3;
            attr788 = 8;
            attr789 = 4;
            attr790 = 0;
            attr791 = 14;
            attr792 = 3;
            attr793 = 6;
            attr794 = 58;
            attr795 = 4;
            attr796 = 9;
            attr797 = 0;
            attr798 = 8;
            attr799 = 13;
            attr800 = 8;
            attr801 = 10;
            attr802 = 6;
            attr803 = 0;
            attr804 = 16;
            attr805 = 39;
            attr806 = 91;
            attr807 = 4;
            attr808 = 9;
            attr809 = 5;
            attr810 = 1;
            attr811 = 15;
            attr812 = 0;
            attr813 = 4;
            attr814 = 7;
            attr815 = 59;
            attr816 = 10;
            attr817 = 1;
            attr818 = 9;
            attr819 = 0;
            attr820 = 14;
            attr821 = 9;
            attr822 = 11;
            attr823 = 7;
            attr824 = 1;
            attr825 = 17;
            attr826 = 40;
            attr827 = 92;
            attr828 = 5;
            attr829 = 10;
            attr830 = 6;
            attr831 = 2;
            attr832 = 16;
            attr833 = 1;
            attr834 = 5;
            attr835 = 8;
            attr836 = 60;
            attr837 = 11;
            attr838 = 2;
            attr839 = 10;
            attr840 = 1;
            attr841 = 15;
            attr842 = 12;
            attr843 = 8;
            attr844 = 2;
            attr845 = 18;
            attr846 = 41;
            attr847 = 93;
            attr848 = 6;
            attr849 = 11;
            attr850 = 3;
            attr851 = 17;
            attr852 = 2;
            attr853 = 6;
            attr854 = 9;
            attr855 = 61;
            attr856 = 12;
            attr857 = 3;
            attr858 = 11;
            attr859 = 16;
            attr860 = 3;
            attr861 = 19;
            attr862 = 42;
            attr863 = 94;
            attr864 = 7;
            attr865 = 12;
            attr866 = 4;
            attr867 = 18;
            attrSet1 = new int[]{2130968685, 2130968692, 2130968693, 2130968980, 2130968981, 2130968982, 2130968983,
                    2130968984, 2130968985, 2130969048, 2130969089, 2130969090, 2130969126, 2130969245, 2130969252,
                    2130969260, 2130969261, 2130969279, 2130969296, 2130969330, 2130969469, 2130969697, 2130969789,
                    2130969807, 2130969808, 2130970225, 2130970228, 2130970401, 2130970411};
            attrSet2 = new int[]{16842931};
            attrSet3 = new int[]{16843071};
            attrSet4 = new int[0];
            attrSet5 = new int[]{2130968685, 2130968692, 2130968942, 2130969245, 2130970228, 2130970411};
            attrSet6 = new int[]{2130969170, 2130969316};
            attrSet7 = new int[]{16842994, 2130968789, 2130968790, 2130969458, 2130969459, 2130969693, 2130970148, 2130970160};
            attrSet8 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
            attrSet9 = new int[]{16842960, 16843161};
            attrSet10 = new int[]{16843161, 16843849, 16843850, 16843851};
            attrSet11 = new int[]{16842964, 16843919, 16844096, 2130969126, 2130969171, 2130969448, 2130969449, 2130970209};
            attrSet12 = new int[]{2130970203, 2130970204, 2130970206, 2130970207};
            attrSet13 = new int[]{2130969444, 2130969445};
            attrSet14 = new int[]{16843033, 2130970194, 2130970399, 2130970400};
            attrSet15 = new int[]{16843074, 2130970394, 2130970395, 2130970396};
            attrSet16 = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
            attrSet17 = new int[]{16842804, 2130968678, 2130968679, 2130968680, 2130968681, 2130968682, 2130969101, 2130969102,
                    2130969103, 2130969104, 2130969106, 2130969107, 2130969108, 2130969109, 2130969195, 2130969220,
                    2130969230, 2130969371, 2130969451, 2130970337, 2130970369};
            attrSet18 = new int[]{16842839, 16842926, 2130968611, 2130968612, 2130968613, 2130968614, 2130968615, 2130968616,
                    2130968617, 2130968618, 2130968619, 2130968620, 2130968621, 2130968622, 2130968623, 2130968625,
                    2130968626, 2130968627, 2130968628, 2130968629, 2130968630, 2130968631, 2130968632, 2130968633,
                    2130968634, 2130968635, 2130968636, 2130968637, 2130968638, 2130968639, 2130968640, 2130968641,
                    2130968645, 2130968655, 2130968656, 2130968657, 2130968658, 2130968677, 2130968764, 2130968782,
                    2130968783, 2130968784, 2130968785, 2130968786, 2130968792, 2130968793, 2130968892, 2130968901,
                    2130968950, 2130968951, 2130968952, 2130968953, 2130968954, 2130968955, 2130968956, 2130968963,
                    2130968964, 2130968971, 2130968995, 2130969080, 2130969085, 2130969086, 2130969094, 2130969096,
                    2130969111, 2130969112, 2130969119, 2130969120, 2130969122, 2130969260, 2130969294, 2130969454,
                    2130969455, 2130969456, 2130969457, 2130969460, 2130969461, 2130969462, 2130969463, 2130969464,
                    2130969465, 2130969466, 2130969467, 2130969468, 2130969726, 2130969727, 2130969728, 2130969788,
                    2130969790, 2130969812, 2130969814, 2130969815, 2130969816, 2130970111, 2130970124, 2130970126,
                    2130970127, 2130970178, 2130970179, 2130970268, 2130970348, 2130970350, 2130970351, 2130970352,
                    2130970354, 2130970355, 2130970356, 2130970357, 2130970360, 2130970361, 2130970413, 2130970414,
                    2130970415, 2130970416, 2130970475, 2130970495, 2130970496, 2130970497, 2130970498, 2130970499,
                    2130970500, 2130970501, 2130970502, 2130970503, 2130970504};
            attrSet19 = new int[]{2130968652, 2130968653, 2130968654};
            attrSet20 = new int[]{2130968686, 2130968696, 2130968698, 2130969262, 2130969513, 2130969707, 2130970467};
            attrSet21 = new int[]{2130968746, 2130968747, 2130968748, 2130968749, 2130968750, 2130968751, 2130968752,
                    2130968753, 2130968754, 2130968755, 2130968756, 2130968757, 2130968758, 2130968759, 2130968760,
                    2130968761, 2130968762};
            attrSet22 = new int[]{2130968705, 2130968706, 2130968707, 2130968708, 2130968709, 2130968710, 2130968713,
                    2130968721, 2130968722, 2130968723, 2130968724, 2130968725, 2130968726, 2130968727, 2130968728,
                    2130968729};
            attrSet23 = new int[]{2130968711, 2130968712, 2130968714, 2130968715, 2130968716, 2130968717, 2130968718,
                    2130968719, 2130968720};
            attrSet24 = new int[]{2130968730, 2130968731, 2130968732, 2130968733, 2130968734};
            attrSet25 = new int[]{2130968694, 2130969126, 2130969182, 2130969183, 2130969184, 2130969185, 2130969186,
                    2130969253, 2130969720, 2130969722, 2130969723};
            attrSet26 = new int[]{2130968694, 2130969126, 2130969322, 2130969325, 2130969327, 2130969328, 2130969331,
                    2130969343, 2130969344, 2130969345, 2130969358, 2130969569};
            attrSet27 = new int[]{16843840, 2130968694, 2130968737, 2130968738, 2130968739, 2130968740, 2130968741, 2130968743,
                    2130968744, 2130968745, 2130969240, 2130970130, 2130970133};
            attrSet28 = new int[]{2130968664};
            attrSet29 = new int[]{2130970362, 2130970367, 2130970368, 2130970370, 2130970371, 2130970372, 2130970373,
                    2130970374, 2130970375, 2130970376, 2130970378, 2130970379};
            attrSet30 = new int[]{16843071, 16843072, 2130968876, 2130968877, 2130968878, 2130968880, 2130968881, 2130968882,
                    2130968986, 2130968987, 2130968989, 2130968990, 2130968992};
            attrSet31 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968895, 2130968896,
                    2130968899, 2130968900, 2130968902, 2130968903, 2130968904, 2130968906, 2130968907, 2130968908,
                    2130968909, 2130968910, 2130968911, 2130968912, 2130968917, 2130968918, 2130968919, 2130968921,
                    2130968935, 2130968936, 2130968937, 2130968938, 2130968939, 2130968940, 2130968941, 2130969139,
                    2130969251, 2130969280, 2130969285, 2130969836, 2130970130, 2130970133, 2130970144, 2130970363,
                    2130970377};
            attrSet32 = new int[]{2130968894, 2130968913, 2130968914, 2130968915, 2130970128, 2130970161, 2130970163};
            attrSet33 = new int[]{2130969019, 2130969020, 2130969021, 2130969022, 2130969023, 2130969024, 2130969025,
                    2130969026, 2130969027, 2130969028, 2130969029, 2130969030, 2130969031, 2130969032, 2130969033,
                    2130969034, 2130969035, 2130969036, 2130969037, 2130969038};
            attrSet34 = new int[]{2130968888, 2130968889};
            attrSet35 = new int[]{2130968946, 2130968947, 2130968993, 2130969173, 2130969174, 2130969175, 2130969176,
                    2130969177, 2130969178, 2130969179, 2130969517, 2130970093, 2130970095, 2130970210, 2130970401,
                    2130970402, 2130970412};
            attrSet36 = new int[]{2130969380, 2130969381};
            attrSet37 = new int[]{16843173, 16843551, 2130968665};
            attrSet38 = new int[]{2130968796, 2130968797, 2130968798, 2130968799, 2130968800, 2130968801, 2130968802,
                    2130968803, 2130968804, 2130968805, 2130968806, 2130968807, 2130968808, 2130968809, 2130968810,
                    2130968811, 2130968812, 2130968813, 2130968814, 2130968815, 2130968816, 2130968817, 2130968818,
                    2130968819, 2130968820, 2130968821, 2130968822, 2130968823, 2130968824, 2130968825, 2130968826,
                    2130968827, 2130968828, 2130968829, 2130968830, 2130968831, 2130968832, 2130968833, 2130968834,
                    2130968835, 2130968836, 2130968837, 2130968838, 2130968839, 2130968840, 2130968841, 2130968842,
                    2130968843, 2130968844, 2130968845, 2130968846, 2130968847, 2130968848, 2130968849, 2130968850,
                    2130968851, 2130968852, 2130968853, 2130968854, 2130968855, 2130968856, 2130968857, 2130968858,
                    2130968859, 2130968860, 2130968861, 2130968862, 2130968863, 2130968864, 2130968865, 2130968866,
                    2130968867, 2130968868, 2130968869, 2130968870, 2130968871, 2130968872, 2130968873, 2130968874};
            attrSet39 = new int[]{16843015, 2130968787, 2130968794, 2130968795};
            attrSet40 = new int[]{2130968997, 2130968998, 2130968999, 2130969000};
            attrSet41 = new int[]{2130969351, 2130970208};
            attrSet42 = new int[]{16842931, 2130969377, 2130969378, 2130969379, 2130969424, 2130969436, 2130969437};
            attrSet43 = new int[]{2130968884, 2130968885, 2130968886, 2130968887};
            attrSet44 = new int[]{2130968925, 2130968926, 2130968927, 2130968928, 2130968929};
            attrSet45 = new int[]{2130968674, 2130968675, 2130968699, 2130968949, 2130969105, 2130969239, 2130970177,
                    2130970382};
            attrSet46 = new int[]{2130969055, 2130969056, 2130969057, 2130969058, 2130969059, 2130969060, 2130969061,
                    2130969062, 2130969063, 2130969064, 2130969065, 2130969066, 2130969067, 2130969068, 2130969069,
                    2130969070};
            attrSet47 = new int[]{2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308,
                    2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315};
            attrSet48 = new int[]{2130969149, 2130969150, 2130969151, 2130969152, 2130969153, 2130969154, 2130969155,
                    2130969156, 2130969157, 2130969158, 2130969159, 2130969160, 2130969161, 2130969162, 2130969163,
                    2130969164};
            attrSet49 = new int[]{16842948, 2130969123, 2130969124, 2130969125};
            attrSet50 = new int[]{2130969165, 2130969166, 2130969167, 2130969168, 2130969169};
            attrSet51 = new int[]{2130968945, 2130969126, 2130969180, 2130969251, 2130970144, 2130970158};
            attrSet52 = new int[]{2130968735, 2130968736};
            attrSet53 = new int[]{16842766, 2130968694, 2130968695, 2130968763, 2130969126, 2130969139, 2130969187, 2130969188,
                    2130969251, 2130969263, 2130969515, 2130969806, 2130969836, 2130970130, 2130970133, 2130970144,
                    2130970452};
            attrSet54 = new int[]{2130968735};
            attrSet55 = new int[]{2130969339, 2130969452};
            attrSet56 = new int[]{2130969235, 2130969236, 2130969237, 2130969238};
            attrSet57 = new int[]{2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228};
            attrSet58 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969219, 2130969229, 2130969230,
                    2130969231, 2130970449};
            attrSet59 = new int[]{16843017, 16843264, 2130969232};
            attrSet60 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
                    16844049, 16844050, 16844051};
            attrSet61 = new int[]{16843173, 16844052};
            attrSet62 = new int[]{2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270,
                    2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278};
            attrSet63 = new int[]{2130969289, 2130969290, 2130969291};
            attrSet64 = new int[]{2130969359, 2130969360, 2130969361, 2130969362, 2130969363, 2130969364, 2130969365,
                    2130969366, 2130969367, 2130969368, 2130969369, 2130969370};
            attrSet65 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130969090, 2130969095, 2130969568,
                    2130970143};
            attrSet66 = new int[]{16842931, 16842996, 16842997, 16843137};
            attrSet67 = new int[]{16843436, 16843437};
            attrSet68 = new int[]{2130969471, 2130969472, 2130969473, 2130969474, 2130969475, 2130969476, 2130969477,
                    2130969478, 2130969479};
            attrSet69 = new int[]{2130969480, 2130969481};
            attrSet70 = new int[]{2130969566};
            attrSet71 = new int[]{2130969557};
            attrSet72 = new int[]{2130969691, 2130969692};
            attrSet73 = new int[]{2130969659, 2130969660, 2130969661, 2130969662};
            attrSet74 = new int[]{2130968687, 2130968688, 2130968689, 2130968690};
            attrSet75 = new int[]{2130969482, 2130969483, 2130969484, 2130969485, 2130969486};
            attrSet76 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968694, 2130968695,
                    2130969007, 2130969126, 2130969279, 2130969281, 2130969282, 2130969283, 2130969286, 2130969287,
                    2130969836, 2130970130, 2130970133, 2130970216, 2130970217};
            attrSet77 = new int[]{2130968893, 2130970128, 2130970163};
            attrSet78 = new int[]{16843277, 2130969051, 2130969052, 2130969053, 2130969054, 2130969702, 2130969813, 2130970736,
                    2130970737, 2130970738};
            attrSet79 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969323, 2130969332, 2130969333, 2130969340,
                    2130969341, 2130969345};
            attrSet80 = new int[]{16843237, 2130968879, 2130968895, 2130968897, 2130968898, 2130968899, 2130969836, 2130970130,
                    2130970133, 2130970205, 2130970216, 2130970217};
            attrSet81 = new int[]{2130968794, 2130970453};
            attrSet82 = new int[]{2130969570, 2130969571, 2130969572, 2130969573, 2130969574, 2130969575, 2130969576,
                    2130969577, 2130969578, 2130969579, 2130969580, 2130969581, 2130969582, 2130969583, 2130969584,
                    2130969585, 2130969586, 2130969587, 2130969588, 2130969589, 2130969590, 2130969591, 2130969592,
                    2130969593, 2130969594, 2130969595, 2130969596, 2130969597, 2130969598, 2130969599, 2130969600,
                    2130969601, 2130969602, 2130969603, 2130969604, 2130969605, 2130969606, 2130969607, 2130969608};
            attrSet83 = new int[]{2130969646, 2130969647, 2130969648, 2130969649, 2130969650, 2130969651, 2130969652,
                    2130969653, 2130969654, 2130969655, 2130969656, 2130969657, 2130969658};
            attrSet84 = new int[]{2130968794, 2130970453};
            attrSet85 = new int[]{16842904, 16842906, 16843088, 16843296, 2130969685, 2130969686, 2130969687, 2130969688,
                    2130969689, 2130969690};
            attrSet86 = new int[]{2130970130, 2130970133};
            attrSet87 = new int[]{2130969663, 2130969665, 2130969666, 2130969667, 2130969668, 2130969669, 2130969670,
                    2130969672, 2130969673, 2130969674, 2130969678, 2130969679};
            attrSet88 = new int[]{16843958, 16844159, 2130969451};
            attrSet89 = new int[]{16842804, 16844159, 2130969451};
            attrSet90 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
            attrSet91 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
                    16843235, 16843236, 16843237, 16843375, 2130968624, 2130968642, 2130968644, 2130968666, 2130968979,
                    2130969286, 2130969287, 2130969708, 2130970138, 2130970418};
            attrSet92 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969805, 2130970223};
            attrSet93 = new int[]{2130969629, 2130969630};
            attrSet94 = new int[]{2130969617, 2130969618, 2130969619, 2130969620, 2130969621, 2130969622, 2130969623,
                    2130969624, 2130969625, 2130969626, 2130969627, 2130969628};
            attrSet95 = new int[]{2130969680, 2130969681, 2130969682, 2130969683, 2130969684};
            attrSet96 = new int[]{16842964, 16842973, 16843039, 2130969126, 2130969244, 2130969322, 2130969324, 2130969326,
                    2130969327, 2130969328, 2130969329, 2130969332, 2130969333, 2130969334, 2130969335, 2130969336,
                    2130969337, 2130969338, 2130969342, 2130969345, 2130969569, 2130970130, 2130970133};
            attrSet97 = new int[]{2130969703, 2130969704, 2130969705, 2130969706};
            attrSet98 = new int[]{2130969742, 2130969743, 2130969744, 2130969745, 2130969746, 2130969747};
            attrSet99 = new int[]{2130969748};
            attrSet100 = new int[]{16843126, 16843465, 2130969717};
            attrSet101 = new int[]{2130970202};
            attrSet102 = new int[]{2130970071};
            attrSet103 = new int[]{2130969837, 2130969838, 2130969839, 2130969840, 2130969841, 2130969842, 2130969843,
                    2130969844, 2130969845};
            attrSet104 = new int[]{2130970181, 2130970182, 2130970183, 2130970184, 2130970185, 2130970186, 2130970187,
                    2130970188, 2130970189, 2130970190, 2130970191, 2130970192, 2130970193};
            attrSet105 = new int[]{2130969719, 2130969725};
            attrSet106 = new int[]{16842948, 16842987, 16842993, 2130969189, 2130969190, 2130969191, 2130969192, 2130969193,
                    2130969375, 2130969834, 2130970176, 2130970195};
            attrSet107 = new int[]{2130969883, 2130969884, 2130969885, 2130969886, 2130969887, 2130969888, 2130969889,
                    2130969890, 2130969891, 2130969892, 2130969893, 2130969894, 2130969895, 2130969896};
            attrSet108 = new int[]{2130969848, 2130969850, 2130969851, 2130969853, 2130969863, 2130969864, 2130969876,
                    2130969880, 2130969881, 2130969882};
            attrSet109 = new int[]{2130969817, 2130969818, 2130969819, 2130969820, 2130969821, 2130969822, 2130969823,
                    2130969824, 2130969825};
            attrSet110 = new int[]{2130969849, 2130969852, 2130969854, 2130969855, 2130969856, 2130969857, 2130969858,
                    2130969859, 2130969860, 2130969861, 2130969862, 2130969865, 2130969866, 2130969867, 2130969868,
                    2130969869, 2130969870, 2130969871, 2130969872, 2130969873, 2130969874, 2130969875, 2130969877,
                    2130969878, 2130969879};
            attrSet111 = new int[]{2130969318};
            attrSet112 = new int[]{2130968742};
            attrSet113 = new int[]{16842970, 16843039, 16843296, 16843364, 2130968935, 2130968972, 2130969072, 2130969241,
                    2130969288, 2130969372, 2130969809, 2130969810, 2130970109, 2130970110, 2130970224, 2130970232,
                    2130970477};
            attrSet114 = new int[]{2130970064, 2130970068, 2130970069, 2130970073, 2130970074, 2130970075, 2130970076,
                    2130970077};
            attrSet115 = new int[]{2130970101, 2130970102, 2130970103, 2130970104, 2130970105, 2130970106, 2130970107,
                    2130970108};
            attrSet116 = new int[]{2130969002, 2130969003, 2130969004, 2130969005, 2130969006, 2130969008, 2130969009,
                    2130969010, 2130969011, 2130969012};
            attrSet117 = new int[]{2130970063, 2130970065, 2130970066, 2130970067, 2130970070, 2130970072, 2130970078,
                    2130970079, 2130970080, 2130970081, 2130970082, 2130970083, 2130970084};
            attrSet118 = new int[]{2130970086, 2130970087, 2130970088, 2130970089, 2130970090, 2130970091};
            attrSet119 = new int[]{2130970173, 2130970174, 2130970175};
            attrSet120 = new int[]{16843039, 2130968643, 2130968669, 2130968691, 2130968694, 2130968695, 2130969126, 2130969511};
            attrSet121 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969789};
            attrSet122 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
            attrSet123 = new int[]{16843161};
            attrSet124 = new int[]{2130970211, 2130970212, 2130970213};
            attrSet125 = new int[]{2130970237, 2130970238, 2130970239, 2130970240, 2130970241};
            attrSet126 = new int[]{2130969928, 2130969929, 2130969930, 2130969931, 2130969932, 2130969943, 2130969944,
                    2130969945, 2130969946, 2130969947, 2130969948, 2130969949, 2130969950, 2130969951, 2130969952,
                    2130969953, 2130970024, 2130970025, 2130970026, 2130970039, 2130970040, 2130970041, 2130970042,
                    2130970043, 2130970044, 2130970045, 2130970046, 2130970060};
            attrSet127 = new int[]{16843296, 2130969897, 2130969898, 2130969899, 2130969900, 2130969901, 2130969902, 2130969903,
                    2130969904, 2130969905, 2130969906, 2130969907, 2130969908, 2130969909, 2130969910, 2130969911,
                    2130969912, 2130969913, 2130969914, 2130969915, 2130969916, 2130969917, 2130969918, 2130969919,
                    2130969920, 2130969921, 2130969922, 2130969923, 2130969924, 2130969925, 2130969926, 2130969927,
                    2130969933, 2130969934, 2130969935, 2130969936, 2130969937, 2130969938, 2130969939, 2130969940,
                    2130969941, 2130969942, 2130969954, 2130969955, 2130969956, 2130969957, 2130969958, 2130969959,
                    2130969960, 2130969961, 2130969962, 2130969963, 2130969964, 2130969965, 2130969966, 2130969967,
                    2130969968, 2130969969, 2130969970, 2130969971, 2130969972, 2130969973, 2130969974, 2130969975,
                    2130969976, 2130969977, 2130969978, 2130969979, 2130969980, 2130969981, 2130969982, 2130969983,
                    2130969984, 2130969985, 2130969986, 2130969987, 2130969988, 2130969989, 2130969990, 2130969991,
                    2130969992, 2130969993, 2130969994, 2130969995, 2130969996, 2130969997, 2130969998, 2130969999,
                    2130970000, 2130970001, 2130970002, 2130970003, 2130970004, 2130970005, 2130970006, 2130970007,
                    2130970008, 2130970009, 2130970010, 2130970011, 2130970012, 2130970013, 2130970014, 2130970015,
                    2130970016, 2130970017, 2130970018, 2130970019, 2130970020, 2130970021, 2130970022, 2130970023,
                    2130970027, 2130970028, 2130970029, 2130970030, 2130970031, 2130970032, 2130970033, 2130970034,
                    2130970035, 2130970036, 2130970037, 2130970038, 2130970047, 2130970048, 2130970049, 2130970050,
                    2130970051, 2130970052, 2130970053, 2130970054, 2130970055, 2130970056, 2130970057, 2130970058,
                    2130970059, 2130970061};
            attrSet128 = new int[]{2130970242, 2130970243, 2130970244, 2130970245, 2130970246, 2130970247, 2130970248,
                    2130970249, 2130970250, 2130970251, 2130970252, 2130970253, 2130970254, 2130970255, 2130970256,
                    2130970257, 2130970258, 2130970259, 2130970260, 2130970261, 2130970262, 2130970263};
            attrSet129 = new int[]{16843044, 16843045, 16843074, 2130970147, 2130970180, 2130970264, 2130970265, 2130970269,
                    2130970388, 2130970389, 2130970390, 2130970423, 2130970430, 2130970431};
            attrSet130 = new int[]{2130970164, 2130970165, 2130970166, 2130970167, 2130970168, 2130970169};
            attrSet131 = new int[]{2130970453};
            attrSet132 = new int[]{2130970320, 2130970321, 2130970322, 2130970323, 2130970324, 2130970325, 2130970326,
                    2130970327, 2130970328, 2130970329, 2130970330, 2130970331, 2130970332, 2130970333};
            attrSet133 = new int[]{16842754, 16842994, 16843087};
            attrSet134 = new int[]{2130970272, 2130970273, 2130970274, 2130970275, 2130970276, 2130970277, 2130970278,
                    2130970279, 2130970280, 2130970281, 2130970282, 2130970283, 2130970284, 2130970285, 2130970286,
                    2130970287, 2130970288, 2130970289, 2130970290, 2130970291, 2130970292, 2130970293, 2130970294,
                    2130970296, 2130970297, 2130970298};
            attrSet135 = new int[]{16842901, 2130970440, 2130970441, 2130970442, 2130970443, 2130970444, 2130970445, 2130970446,
                    2130970447, 2130970448};
            attrSet136 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
                    16843108, 16843692, 16844165, 2130969220, 2130969230, 2130970337, 2130970369};
            attrSet137 = new int[]{16842766, 16842906, 16843088, 2130968769, 2130968770, 2130968771, 2130968772, 2130968773,
                    2130968774, 2130968775, 2130968776, 2130968777, 2130968778, 2130968779, 2130969013, 2130969014,
                    2130969015, 2130969016, 2130969017, 2130969018, 2130969131, 2130969132, 2130969133, 2130969134,
                    2130969135, 2130969136, 2130969142, 2130969143, 2130969144, 2130969145, 2130969146, 2130969147,
                    2130969148, 2130969172, 2130969246, 2130969247, 2130969248, 2130969249, 2130969256, 2130969257,
                    2130969258, 2130969259, 2130969729, 2130969730, 2130969731, 2130969732, 2130969733, 2130969780,
                    2130969781, 2130969782, 2130969802, 2130969803, 2130969804, 2130970130, 2130970133, 2130970197,
                    2130970198, 2130970199, 2130970200, 2130970201, 2130970229, 2130970230, 2130970231};
            attrSet138 = new int[]{16842804, 2130969137, 2130969138};
            attrSet139 = new int[]{2130970300, 2130970301, 2130970302, 2130970303, 2130970304, 2130970305, 2130970306,
                    2130970307, 2130970308, 2130970309, 2130970310, 2130970311, 2130970312, 2130970313, 2130970314,
                    2130970315, 2130970316, 2130970317, 2130970318, 2130970319};
            attrSet140 = new int[]{16842927, 16843072, 2130968788, 2130968943, 2130968944, 2130968980, 2130968981, 2130968982,
                    2130968983, 2130968984, 2130968985, 2130969469, 2130969470, 2130969512, 2130969569, 2130969694,
                    2130969695, 2130969789, 2130970225, 2130970226, 2130970227, 2130970401, 2130970403, 2130970404,
                    2130970405, 2130970406, 2130970407, 2130970408, 2130970409, 2130970410};
            attrSet141 = new int[]{2130970468, 2130970469, 2130970470, 2130970471, 2130970472, 2130970473, 2130970474};
            attrSet142 = new int[]{2130970458, 2130970459, 2130970460, 2130970461, 2130970462, 2130970463, 2130970464,
                    2130970465, 2130970466};
            attrSet143 = new int[]{2130970478, 2130970479, 2130970480, 2130970481, 2130970482, 2130970483, 2130970484};
            attrSet144 = new int[]{16842752, 16842970, 2130969721, 2130969724, 2130970380};
            attrSet145 = new int[]{16842964, 2130968694, 2130968695};
            attrSet146 = new int[]{16842948};
            attrSet147 = new int[]{16842960, 16842994, 16842995};
            attrSet148 = new int[]{2130970505, 2130970506, 2130970507, 2130970508, 2130970509, 2130970510};
            attrSet149 = new int[]{2130970511, 2130970512, 2130970513, 2130970514, 2130970515, 2130970516, 2130970517,
                    2130970518, 2130970519, 2130970520, 2130970521, 2130970522, 2130970523, 2130970524, 2130970525,
                    2130970526, 2130970527, 2130970528, 2130970529, 2130970530, 2130970531, 2130970532, 2130970533,
                    2130970534};
            attrSet150 = new int[]{2130970535, 2130970536, 2130970537, 2130970538, 2130970539, 2130970540, 2130970541,
                    2130970542, 2130970543, 2130970544, 2130970545, 2130970546, 2130970547, 2130970548, 2130970549,
                    2130970550, 2130970551, 2130970552, 2130970553, 2130970554, 2130970555, 2130970556, 2130970557,
                    2130970558, 2130970559};
            attrSet151 = new int[]{2130970560, 2130970615, 2130970616, 2130970697};
            attrSet152 = new int[]{2130970718};
            attrSet153 = new int[]{2130969352, 2130969353, 2130969354, 2130969355};
            attrSet154 = new int[]{16843039, 16843040, 16843071, 16843072, 2130970574, 2130970575, 2130970576, 2130970577,
                    2130970578, 2130970579, 2130970672, 2130970675, 2130970676, 2130970677, 2130970678, 2130970698,
                    2130970699, 2130970700, 2130970701, 2130970702, 2130970703, 2130970710, 2130970711, 2130970712,
                    2130970713, 2130970714, 2130970719, 2130970720, 2130970721, 2130970731, 2130970732, 2130970733,
                    2130970734, 2130970735};
            attrSet155 = new int[]{2130970491};
            attrSet156 = new int[]{2130970492};
            attrSet157 = new int[]{2130970493};
        }

        // Static utility class.
        private AttributeIndex() {}
    }

    /**
     * Resource IDs of one further resource type.
     */
    public static final class StyleIds {
        public static final int style1 = 2132082698;
        public static final int style2 = 2132082699;
        public static final int style3 = 2132082700;
        public static final int style4 = 2132082701;

        // Static utility class.
        private StyleIds() {}
    }
}
